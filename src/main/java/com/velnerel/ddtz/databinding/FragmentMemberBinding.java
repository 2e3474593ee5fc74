/*
 * Inflates the membership page, sets the header title from a string resource and exposes its
 * banners, list and action rows. setPage connects the two pay buttons to page.pay, each with a
 * different constant, and decides once whether the second is shown. setViewModel observes the
 * coupon flag and the price, and both observers redraw the coupon line from the current values of
 * both.
 */
package com.velnerel.ddtz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.to.aboomy.pager2banner.Banner;
import com.velnerel.ddtz.R;
import com.velnerel.ddtz.module.vip.MemberFragment;
import com.velnerel.ddtz.module.vip.MemberViewModel;
import com.welsalia.base.widget.HeaderLayout;
import com.welsalia.common.module.mine.vip.AhzyVipFragment;

/** Binding of layout fragment_member: the pay buttons call the page; the coupon line shows the view model's coupon. */
public class FragmentMemberBinding extends ViewDataBinding {
    public final HeaderLayout headerLayout;
    public final Banner banner;
    public final RecyclerView recyclerView;
    public final TextView tvCoupon;
    public final Banner bannerHistory;
    public final TextView btnWechatPay;
    public final TextView btnAlipayPay;
    public final TextView tvRecheckVip;
    public final TextView tvAppPrivacy;
    private MemberFragment page;
    private MemberViewModel viewModel;

    private FragmentMemberBinding(View root) {
        super(root);
        headerLayout = root.findViewById(R.id.header_layout);
        banner = root.findViewById(R.id.banner);
        recyclerView = root.findViewById(R.id.recycler_view);
        tvCoupon = root.findViewById(R.id.tv_coupon);
        bannerHistory = root.findViewById(R.id.banner_history);
        btnWechatPay = root.findViewById(R.id.btn_wechat_pay);
        btnAlipayPay = root.findViewById(R.id.btn_alipay_pay);
        tvRecheckVip = root.findViewById(R.id.tv_recheck_vip);
        tvAppPrivacy = root.findViewById(R.id.tv_app_privacy);
        headerLayout.setTitle(root.getContext().getString(R.string.vip_title));
    }

    public static FragmentMemberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_member, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentMemberBinding(root);
    }

    public MemberFragment getPage() {
        return page;
    }

    public void setPage(MemberFragment page) {
        this.page = page;
        // The lambdas capture page and call pay only on click. page.isAlipayOffered below is
        // called at once, so a null page throws there.
        btnWechatPay.setOnClickListener(v -> page.pay(AhzyVipFragment.PAY_WECHAT));
        btnAlipayPay.setOnClickListener(v -> page.pay(AhzyVipFragment.PAY_ALIPAY));
        // Read once; a later change in what the page offers does not update this visibility.
        btnAlipayPay.setVisibility(page.isAlipayOffered() ? View.VISIBLE : View.GONE);
    }

    public MemberViewModel getViewModel() {
        return viewModel;
    }

    /**
     * A change in either value recomputes the line from both, so the two values may arrive in any
     * order.
     */
    public void setViewModel(MemberViewModel viewModel) {
        this.viewModel = viewModel;
        observe(viewModel.getCouponPay(), on -> showCoupon());
        observe(viewModel.getPrice(), price -> showCoupon());
    }

    /**
     * Called only from the observers set up in setViewModel, so viewModel is already assigned when
     * it runs.
     */
    private void showCoupon() {
        Double price = viewModel.getPrice().getValue();
        // Shown only when the coupon flag is exactly TRUE and a price exists; a null flag counts
        // as off.
        boolean shown = Boolean.TRUE.equals(viewModel.getCouponPay().getValue()) && price != null;
        tvCoupon.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The Double is concatenated in Java's default format, so a price of 6.0 ends the text in
        // ¥6.0 and 12.5 in ¥12.5.
        if (shown) tvCoupon.setText("优惠券立减 ¥" + price);
    }

    @Override
    public boolean setVariable(int id, Object value) {
        return false;
    }
}
