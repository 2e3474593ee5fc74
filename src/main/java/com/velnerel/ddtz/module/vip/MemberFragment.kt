/*
 * Runs a membership purchase screen on top of AhzyVipFragment. It shows a three-column grid of
 * goods, a scaling, auto-playing feature banner and a vertical, auto-turning purchase-history
 * banner. onActivityCreated binds the layout to the fragment and MemberViewModel, builds both
 * banners and starts loading data. In coupon mode it also fetches BUY_DURATION goods to set the
 * coupon price. Tapping a good moves the selection flag and sets couponPay. Pressing back can
 * offer a CouponDialog, which reopens the page in coupon mode.
 */
package com.velnerel.ddtz.module.vip

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.welsalia.base.arch.list.ListHelper
import com.welsalia.base.arch.list.adapter.CommonAdapter
import com.welsalia.base.arch.list.adapter.OnItemClickListener
import com.welsalia.base.util.ActivityLauncher
import com.welsalia.base.widget.GridSpacingItemDecoration
import com.welsalia.common.data.bean.GoodInfoWrap
import com.welsalia.common.module.mine.vip.AhzyVipFragment
import com.welsalia.common.net.AhzyApi
import com.velnerel.ddtz.R
import com.velnerel.ddtz.databinding.FragmentMemberBinding
import com.velnerel.ddtz.databinding.ItemSelectCostPriceBinding
import com.velnerel.ddtz.module.adapter.MemberBannerAdapter
import com.velnerel.ddtz.module.dialog.CouponDialog
import com.velnerel.ddtz.module.adapter.RechargeRecordListAdapter
import com.velnerel.ddtz.widget.IndicatorView
import com.to.aboomy.pager2banner.ScaleInTransformer
import com.xiaopo.flying.sticker.DisplayUtils
import logger.Lg
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent
import toast.showToast
import statusbar.StatusBarUtils
import dimen.dpToPx

class MemberFragment : AhzyVipFragment<FragmentMemberBinding, MemberViewModel>(),
    MemberViewModel.ViewModelAction {
    /**
     * Tracks the history banner's position. At position 0 it resets to vipList.size - 1, and every
     * other selection lowers it by one. For example, with 5 records it goes 4, 3, 2 as positions
     * 0, 1, 2 are selected.
     */
    var pageIndex = 0
    private var bannerAdapter: MemberBannerAdapter? = null

    companion object {
        /**
         * The bundle is passed to the launcher unchanged as extras. onBackClick uses this to pass
         * the "intent_coupon_pay" flag.
         */
        fun show(any: Any, bundle: Bundle?) {
            ActivityLauncher.from(any).putExtras(bundle)
                .start(MemberFragment::class.java)
        }
    }

    /**
     * The feature banner gets one page per layout id, in this order.
     */
    private val itemLayoutIds = listOf(
        R.layout.item_member_fun_1,
        R.layout.item_member_fun_2,
        R.layout.item_member_fun_3,
    )

    override fun isSwitchEnabled(): Boolean {
        return false
    }

    /**
     * The fragment's arguments become the Koin construction parameters of the view model.
     */
    override val mViewModel: MemberViewModel by viewModel<MemberViewModel> { parametersOf(arguments) }

    override fun getVipGoodRecyclerView(): RecyclerView {
        return mViewBinding.recyclerView
    }

    override fun getPrimaryColor(): Int {
        return resources.getColor(R.color.white)
    }

    override fun getAccentColor(): Int {
        return resources.getColor(R.color.white)
    }

    /**
     * When getBindingVariableIds returns null, layoutItems is null and the adapter gets no extra
     * bindings. Inside pair?.let, "it" is the pair and no longer the RecyclerView.
     */
    override fun initGoodList() {
        getVipGoodRecyclerView()?.also {
            val goodVariableId = getVipGoodVariableId()
            val goodLayoutId = getVipGoodLayoutId()

            initVipGoodRecyclerView(it)
            val pair = mViewModel.getBindingVariableIds()

            val layoutItems = pair?.let {
                mapOf(
                    it.first to mViewModel.getBindingLongValue(),
                    it.second to mViewModel.getBindingValue(),
                )
            }
            it.adapter = object : CommonAdapter<GoodInfoWrap>(
                ListHelper.createItemCallback(),
                goodVariableId,
                layoutItems = layoutItems,
                onItemClick = OnItemClickListener { _, _, data, _ ->
                    Lg.d("price:${data.goodInfo.originalPrice?.let { origin -> origin - data.goodInfo.realPrice } ?: 0f}")
                    // couponPay is true only in coupon mode when the good's discount equals the
                    // view model price. For example, original 30 minus real 20 gives 10, which
                    // matches a price of 10. A good with no originalPrice counts as a 0.0
                    // discount.
                    mViewModel.couponPay.value = if (mViewModel.couponPayState.value ?: false) {
                        (data.goodInfo.originalPrice?.let { origin -> origin - data.goodInfo.realPrice } ?: 0.0) == mViewModel.price.value
                    } else false
                    // The old selection is cleared before it is replaced, so only one good stays
                    // flagged as selected.
                    mViewModel.selectGood.value?.select?.set(false)
                    mViewModel.selectGood.value = data
                    data.select.set(true)
                }
            ) {
                // Every view type uses the same good layout.
                override fun getItemLayoutRes(viewType: Int): Int {
                    return goodLayoutId
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StatusBarUtils.setTransparentForWindow(activity)
        StatusBarUtils.setLightMode(activity)
        // Registered before loadData so the view model has its action target while loading.
        mViewModel.setViewModelAction(this)

        // Without a lifecycle owner, LiveData-bound views in the layout would not refresh.
        mViewBinding.lifecycleOwner = this
        mViewBinding.page = this
        mViewBinding.viewModel = mViewModel
        mViewBinding.headerLayout.setOnLeftImageViewClickListener {
            onBackClick()
        }
        setupBanner()
        // The history adapter is given vipList here, before loadData runs.
        setupHistoryBanner()
        mViewModel.loadData()
        // 出现优惠券的情况下动态设置价格
        if (mViewModel.couponPay.value == true)
            // This reads couponPay right after loadData is called, so it sees whatever value is
            // set at that moment.
            loadPriceData()
    }

    /**
     * Kept per fragment instance, so the dialog appears at most once for each page.
     */
    private var couponOffered = false

    /** Leaving without paying offers the coupon once; its confirm opens this page in coupon mode. */
    private fun onBackClick() {
        // The coupon is offered only when it has not been offered yet, the page is not already in
        // coupon mode and the user is not a VIP.
        if (!couponOffered && mViewModel.couponPayState.value != true && mViewModel.isVip.value != true) {
            couponOffered = true
            CouponDialog().apply {
                setClickListener {
                    dismiss()
                    // Opens a new coupon-mode page and then closes the current activity, so only
                    // the new page remains.
                    MemberFragment.show(this@MemberFragment, Bundle().apply { putBoolean("intent_coupon_pay", true) })
                    this@MemberFragment.activity?.finish()
                }
            }.showDialog(childFragmentManager)
            // Returning here keeps the page open while the dialog is shown.
            return
        }
        activity?.finish()
    }

    private fun loadPriceData() {
        // Calls buyDuration through the Koin-injected AhzyApi for the view model's channel
        // product.
        mViewModel.execute {
            KoinJavaComponent.inject(AhzyApi::class.java).value.buyDuration(
                mViewModel.channelProductId,
                "BUY_DURATION"
            )
        }.onSuccess {
            if (it != null) {
                for (good in it) {
                    // Only goods with displaySwitch exactly false match, so a null flag is
                    // skipped. When several match, the last one sets goodInfo and price. A
                    // matching good without originalPrice still sets goodInfo but leaves price
                    // unchanged.
                    if (good.displaySwitch == false) {
                        mViewModel.goodInfo.value = good
                        good.originalPrice?.let { origin ->
                            mViewModel.price.value = origin - good.realPrice
                        }
                    }
                }
            }
        }.onError {
            showToast(it.message.toString())
        }
    }

    override fun initVipGoodRecyclerView(vipGoodRecyclerView: RecyclerView) {
        // Uses 7dp gaps between three columns and adds no outer edge spacing.
        vipGoodRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount = 3,
                spacing = dpToPx(requireContext(), 7),
                includeEdge = false
            )
        )
    }

    override fun getVipGoodVariableId(): Int {
        return ItemSelectCostPriceBinding.ITEM
    }

    override fun getVipGoodLayoutId(): Int {
        return R.layout.item_vip_good_v4
    }

    override fun getRecheckVipTextView(): TextView {
        return mViewBinding.tvRecheckVip
    }

    override fun getAppPrivacyTextView(): TextView {
        return mViewBinding.tvAppPrivacy
    }

    private fun setupBanner() {
        bannerAdapter = MemberBannerAdapter()
        bannerAdapter!!.setList(itemLayoutIds)
        // Both page margins are 30dp, converted with the activity's display density.
        mViewBinding.banner.getViewPager2().setPageTransformer(ScaleInTransformer())
        mViewBinding.banner.setAutoPlay(true)
        mViewBinding.banner
            .setPageMargin(DisplayUtils.dip2px(requireActivity(), 30f), DisplayUtils.dip2px(requireActivity(), 30f))
        mViewBinding.banner.setAdapter(bannerAdapter)
        mViewBinding.banner.setIndicator(IndicatorView(requireActivity()))
        mViewBinding.banner.setOuterPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The view model receives the selected feature page through selectedIndex.
                mViewModel.selectedIndex.value = position
            }
        })
    }

    private fun setupHistoryBanner() {
        mViewBinding.bannerHistory.setOrientation(ViewPager2.ORIENTATION_VERTICAL)
        // Vertical paging that turns every 1880 ms.
        mViewBinding.bannerHistory.setAutoTurningTime(1880L)

        val adapter = RechargeRecordListAdapter()
        adapter.setList(mViewModel.vipList)
        mViewBinding.bannerHistory.setAdapter(adapter)
        mViewBinding.bannerHistory.setOuterPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Position 0 starts a new cycle at the last record index. Later positions count
                // pageIndex down from there.
                pageIndex = (if (position == 0) {
                    mViewModel.vipList.size
                } else {
                    pageIndex
                }) - 1
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })
    }
}
