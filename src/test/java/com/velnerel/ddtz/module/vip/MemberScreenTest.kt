/*
 * Robolectric tests for the membership purchase screen: the goods grid, coupon mode, WeChat and
 * Alipay payment, the coupon offer on leaving, and WeChat callback handling. Pages open through
 * PageActivity with MemberFragment and an intent_coupon_pay argument after the stub server starts.
 * The Alipay answer is set with PayTask.answerPaid and reset to unpaid after every test, so no
 * test inherits a paid answer. The last two tests set private fields of the WeChatLoginPay object
 * by reflection to install callbacks and an auth state, then feed it responses directly.
 */
package com.velnerel.ddtz.module.vip

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.velnerel.ddtz.R
import com.velnerel.ddtz.module.dialog.CouponDialog
import com.velnerel.ddtz.module.set.SettingFragment
import com.welsalia.base.util.PageActivity
import com.welsalia.common.TestConfig
import com.welsalia.common.TestConfigManager
import com.welsalia.common.data.bean.User
import com.welsalia.wechatloginpay.WeChatLoginPay
import com.welsalia.wechatloginpay.bean.WxTokenBean
import com.welsalia.wechatloginpay.bean.WxUserInfoBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MemberScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun server() {
        server.StubServer.start()
    }

    @After
    fun unpaid() {
        // Resets after each test; a test that switched to paid would otherwise make later
        // purchases succeed.
        PayTask.answerPaid(false)
    }

    private fun open(intent: Intent): MemberFragment =
        Robolectric.buildActivity(PageActivity::class.java, intent).setup().get().fragment as MemberFragment

    /**
     * The coupon flag travels as a fragment argument bundle and is false for the normal purchase
     * page.
     */
    private fun open(coupon: Boolean = false): MemberFragment = open(Intent(app, PageActivity::class.java)
        .putExtra(PageActivity.FRAGMENT_CLASS, MemberFragment::class.java.name)
        .putExtra(PageActivity.FRAGMENT_ARGS, Bundle().apply { putBoolean("intent_coupon_pay", coupon) }))

    /** Runs the main looper until done() or about 5 s have passed (view-model work runs on IO). */
    private fun await(done: () -> Boolean) {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
    }

    private fun MemberFragment.goods(): RecyclerView = requireView().findViewById(R.id.recycler_view)

    private fun MemberFragment.tapGood(position: Int) {
        // Waits until the grid has bound that holder, since goods load in the background and a
        // missing holder would throw on the click.
        await { goods().findViewHolderForAdapterPosition(position) != null }
        goods().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Signs in a user whose membership flag is false, so any later member state must come from a
     * payment.
     */
    private fun signIn() = TestConfigManager.setUser(app, User(id = "1001", nickName = "小满", mStatus = false))

    /**
     * False both when no user is stored and when the stored user is not a member.
     */
    private fun isVip() = TestConfigManager.getUser(app)?.mStatus == true

    @Test
    fun openedFromSettingsTheGridListsTheServersGoodsAndATapSelectsOneAlone() {
        val settings = Robolectric.buildActivity(PageActivity::class.java, Intent(app, PageActivity::class.java)
            .putExtra(PageActivity.FRAGMENT_CLASS, SettingFragment::class.java.name)).setup().get()
        settings.findViewById<View>(R.id.tv_vip).performClick()
        // Opens the exact intent the settings screen started, so the test also covers how settings
        // launches this page.
        val page = open(shadowOf(settings).nextStartedActivity)

        await { page.goods().adapter?.itemCount == 3 }
        assertEquals(3, page.goods().adapter!!.itemCount) // the hidden coupon good is not listed
        page.tapGood(1)
        assertEquals("季度会员", page.mViewModel.selectGood.value!!.goodInfo.name)
        assertTrue(page.goods().findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
        page.tapGood(0)
        // Selecting another good clears the first one's selection, so only one good is selected at
        // a time.
        assertFalse(page.goods().findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
        assertTrue(page.mViewModel.selectGood.value!!.select.get())
        assertFalse(page.mViewModel.couponPay.value!!)
        // the feature banner pages through its three layouts and reports the page shown
        page.mViewBinding.banner.getViewPager2().currentItem = 2
        // Idling lets the banner's page-change callback update the selected index.
        ShadowLooper.idleMainLooper()
        assertEquals(3, page.mViewBinding.banner.getViewPager2().adapter!!.itemCount)
        assertEquals(2, page.mViewModel.selectedIndex.value)
        // The history banner is expected to hold 24 pages.
        assertEquals(24, page.mViewBinding.bannerHistory.getViewPager2().adapter!!.itemCount)
    }

    @Test
    fun couponModeTakesThePriceFromBuyDurationAndMarksTheGoodWithThatDiscount() {
        val page = open(coupon = true)
        // The price arrives from the background load, so the test waits for it before checking.
        await { page.mViewModel.price.value != null }
        assertEquals(10.0, page.mViewModel.price.value!!, 0.0) // 30 - 20 of the hidden coupon good
        // In coupon mode the goods info is the hidden coupon good, id 4.
        assertEquals(4L, page.mViewModel.goodInfo.value!!.id)
        page.tapGood(1) // 68 - 38
        // A good whose discount differs from the coupon's turns coupon pay off; going back to the
        // first good, whose 30 - 20 matches, turns it on again and shows the coupon label.
        assertFalse(page.mViewModel.couponPay.value!!)
        page.tapGood(0) // 30 - 20
        assertTrue(page.mViewModel.couponPay.value!!)
        assertEquals(View.VISIBLE, page.mViewBinding.tvCoupon.visibility)
    }

    @Test
    fun aChannelMissingFromTheProductMapLeavesTheCouponPageOpen() {
        // The honor channel is one the product map lacks, so coupon mode cannot find its product.
        TestConfigManager.getStore().saveConfig(TestConfig("honor", null))
        val page = open(coupon = true)
        await { ShadowToast.shownToastCount() > 0 }
        assertTrue(ShadowToast.shownToastCount() > 0)
        assertNull(page.mViewModel.price.value)
        // The failure is reported by a toast, the price stays null and the page does not finish.
        assertFalse(page.requireActivity().isFinishing)
    }

    @Test
    fun weChatPayWithoutWeChatSaysSoAndTheUserStaysNonVip() {
        signIn()
        val page = open()
        page.tapGood(0)
        // With no WeChat present the pay button fails with a toast and the user stays a
        // non-member.
        page.mViewBinding.btnWechatPay.performClick()
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("支付失败：未安装微信", ShadowToast.getTextOfLatestToast())
        assertFalse(isVip())
    }

    @Test
    fun theBillingStandInsUnpaidAnswerLeavesTheUserNonVipAndOnlyAConfirmedPaymentMakesOneVip() {
        signIn()
        val page = open()
        // The third good is paid with Alipay while PayTask still answers unpaid.
        page.tapGood(2)
        page.mViewBinding.btnAlipayPay.performClick()
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("支付未完成(6001)", ShadowToast.getTextOfLatestToast())
        assertFalse(isVip())
        page.mViewBinding.tvRecheckVip.performClick() // the server agrees
        // Waiting on this exact text matters, since the earlier payment toast stays the latest
        // until the recheck answers.
        await { ShadowToast.getTextOfLatestToast() == "您还不是会员" }
        assertEquals("您还不是会员", ShadowToast.getTextOfLatestToast())

        // Only after the answer turns paid does a purchase make the user a member, both in the
        // store and in the view model.
        PayTask.answerPaid(true)
        page.mViewBinding.btnAlipayPay.performClick()
        await { ShadowToast.getTextOfLatestToast() == "开通会员成功" }
        assertTrue(isVip())
        assertTrue(page.mViewModel.isVip.value!!)
    }

    @Test
    fun leavingWithoutPayingOffersTheCouponOnceAndItsConfirmOpensCouponMode() {
        val page = open()
        val activity = page.requireActivity()
        // Pressing the header's back button on an unpaid page shows the coupon dialog instead of
        // finishing.
        activity.findViewById<View>(R.id.header_left).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = page.childFragmentManager.fragments.filterIsInstance<CouponDialog>().single()
        assertFalse(activity.isFinishing)
        dialog.requireDialog().findViewById<View>(R.id.btn_coupon_submit).performClick()
        // Confirming starts a new page with the coupon flag set and finishes the current one.
        val next = shadowOf(activity).nextStartedActivity
        assertTrue(next.getBundleExtra(PageActivity.FRAGMENT_ARGS)!!.getBoolean("intent_coupon_pay"))
        assertTrue(activity.isFinishing)
    }

    /**
     * WeChatLoginPay is a Kotlin object, so the singleton itself is the instance whose private
     * field is set.
     */
    private fun setField(name: String, value: Any?) =
        WeChatLoginPay::class.java.getDeclaredField(name).apply { isAccessible = true }.set(WeChatLoginPay, value)

    @Test
    fun aPayAnswerReachesThePayCallback() {
        val answers = mutableListOf<Pair<Boolean, Int?>>()
        setField("payCallback", { paid: Boolean, code: Int?, _: Throwable? -> answers += paid to code })
        WeChatLoginPay.onResp(PayResp().apply { errCode = 0 })
        WeChatLoginPay.onResp(PayResp().apply { errCode = -2 })
        WeChatLoginPay.onResp(PayResp().apply { errCode = -1 })
        // errCode 0 gives paid with no code, -2 gives unpaid with 10003, and -1 is passed through
        // as unpaid with its own code.
        assertEquals(listOf(true to null, false to 10003, false to -1), answers)
    }

    @Test
    fun aLoginAnswerFetchesTokenAndUserFromTheWeChatApiAndAWrongStateFailsWith10000() {
        var failure: Int? = null
        var success: Pair<WxTokenBean, WxUserInfoBean>? = null
        setField("successCallback", { r: Pair<WxTokenBean, WxUserInfoBean>, _: String -> success = r })
        setField("failureCallback", { code: Int, _: Throwable -> failure = code })
        // The stored auth state differs from the response's state, so the response must be
        // rejected with 10000, checked at once without waiting.
        setField("authState", "s1")
        WeChatLoginPay.onResp(SendAuth.Resp().apply { errCode = 0; state = "other"; code = "c1" })
        assertEquals(10000, failure)

        failure = null
        setField("authState", "s2")
        // With a matching state the code is exchanged for a token and user info in the background,
        // so the test waits for either callback.
        WeChatLoginPay.onResp(SendAuth.Resp().apply { errCode = 0; state = "s2"; code = "c2" })
        await { success != null || failure != null }
        assertNull(failure)
        assertNotNull(success!!.first.access_token)
        // The token and the user info must describe the same openid.
        assertEquals(success!!.first.openid, success!!.second.openid)
    }
}
