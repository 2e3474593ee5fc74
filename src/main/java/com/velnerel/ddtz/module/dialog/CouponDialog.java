/*
 * Coupon dialog with a close icon that dismisses it and a submit icon wired to the caller's
 * clickListener, which therefore must be set before the view is bound.
 */
package com.velnerel.ddtz.module.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.ddtz.R;

import viewholder.ViewHolder;

public class CouponDialog extends BaseDialog {

    private TextView messageView;
    private ImageView closeButton;
    private ImageView confirmButton;

    @Override
    public void onBindView(ViewHolder holder, BaseDialog dialog) {
        confirmButton = holder.getView(R.id.btn_coupon_submit);
        closeButton = holder.getView(R.id.btn_close);
        messageView = holder.getView(R.id.coupon_desc);
        closeButton.setOnClickListener(this::onCloseClicked);
        // Takes whatever shared listener was assigned before showing; a null listener leaves the
        // button without a handler.
        confirmButton.setOnClickListener(clickListener);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_coupon_dialog;
    }

}
