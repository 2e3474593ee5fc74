package com.welsalia.common.module.mine.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.welsalia.base.arch.bindingClassOf
import com.welsalia.common.TestConfigManager
import com.welsalia.common.data.bean.GoodInfoWrap
import com.welsalia.common.data.bean.PayOrder
import com.welsalia.common.module.web.WebPageFragment
import com.welsalia.common.util.SwitchUtil
import com.welsalia.wechatloginpay.WeChatLoginPay
import config.AppConfig
import toast.showToast

/**
 * The VIP purchase page: its binding B (found from the type argument) shows the goods the view model loads; the
 * user picks one and pays through WeChat or the other pay channel; only a paid answer the server confirms makes
 * the user VIP. The recheck text asks the server for the user's VIP state, the privacy text opens the policy.
 */
abstract class AhzyVipFragment<B : ViewDataBinding, VM : AhzyVipViewModel> : Fragment() {

    companion object {
        const val PAY_WECHAT = "wechat"
        const val PAY_ALIPAY = "alipay"
    }

    abstract val mViewModel: VM

    lateinit var mViewBinding: B
        private set

    /** True: the remote switch "vip_alipay" decides whether the other pay channel is offered; false: it always is. */
    open fun isSwitchEnabled(): Boolean = true

    fun isAlipayOffered(): Boolean = !isSwitchEnabled() || SwitchUtil.isEnabled("vip_alipay")

    abstract fun getVipGoodRecyclerView(): RecyclerView

    /** The colour of the recheck text. */
    abstract fun getPrimaryColor(): Int

    /** The colour of the privacy text. */
    abstract fun getAccentColor(): Int

    /** Sets the goods adapter on getVipGoodRecyclerView(); the goods loaded are submitted to it. */
    abstract fun initGoodList()

    abstract fun initVipGoodRecyclerView(vipGoodRecyclerView: RecyclerView)

    abstract fun getVipGoodVariableId(): Int

    abstract fun getVipGoodLayoutId(): Int

    abstract fun getRecheckVipTextView(): TextView

    abstract fun getAppPrivacyTextView(): TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewBinding = DataBindingUtil.inflate(bindingClassOf(this), inflater, container, false)
        return mViewBinding.root
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initGoodList()
        mViewModel.goodList.observe(viewLifecycleOwner) {
            (getVipGoodRecyclerView().adapter as? ListAdapter<GoodInfoWrap, *>)?.submitList(it)
        }
        getRecheckVipTextView().setTextColor(getPrimaryColor())
        getRecheckVipTextView().setOnClickListener { recheckVip() }
        getAppPrivacyTextView().setTextColor(getAccentColor())
        getAppPrivacyTextView().setOnClickListener { WebPageFragment.start(this, AppConfig.privacyUrl, "隐私政策") }
    }

    /** Buys the selected good through the pay channel (PAY_WECHAT or PAY_ALIPAY). */
    fun pay(payType: String) {
        if (mViewModel.selectGood.value == null) return showToast("请选择会员套餐")
        if (TestConfigManager.getUser(requireActivity().application) == null) return showToast("请先登录")
        val activity = requireActivity()
        mViewModel.createOrder(payType).onSuccess { order ->
            if (payType == PAY_WECHAT) {
                WeChatLoginPay.pay(order.wxPay!!) { paid, code, _ -> onPayAnswer(order, paid, code) }
            } else {
                mViewModel.execute { PayTask(activity).payV2(order.orderInfo!!, true) }.onSuccess {
                    onPayAnswer(order, it["resultStatus"] == "9000", it["resultStatus"]?.toIntOrNull())
                }
            }
        }.onError { showToast("下单失败：${it.message}") }
    }

    private fun onPayAnswer(order: PayOrder, paid: Boolean, errorCode: Int?) {
        if (!paid) return showToast(if (errorCode == 10002) "支付失败：未安装微信" else "支付未完成($errorCode)")
        mViewModel.confirmPaid(order.orderNo)
            .onSuccess { showToast(if (it) "开通会员成功" else "支付未到账，请稍后重新检测") }
            .onError { showToast("支付结果确认失败") }
    }

    private fun recheckVip() {
        if (TestConfigManager.getUser(requireActivity().application) == null) return showToast("请先登录")
        mViewModel.recheckVip()
            .onSuccess { showToast(if (it) "您已是会员" else "您还不是会员") }
            .onError { showToast("检测失败：${it.message}") }
    }
}
