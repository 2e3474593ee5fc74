/*
 * Progress dialog with a spinning icon and a message taken from the "msg" argument. onBindView
 * builds the rotation, and onStart starts it on the icon after the base class has applied the
 * window settings. setProgress rewrites the message with a percentage and has no effect until the
 * view is bound.
 */
package com.velnerel.ddtz.module.dialog;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnerel.ddtz.R;

import util.StringUtils;
import viewholder.ViewHolder;

public class ProgressDialog extends BaseDialog {

    private ImageView iconView;
    private TextView messageView;

    private AnimationSet spinAnimation;

    private String message;

    public static ProgressDialog newInstance(String progressTitle) {
        ProgressDialog fragment = new ProgressDialog();
        Bundle args = new Bundle();
        args.putString("msg", progressTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onBindView(ViewHolder holder, BaseDialog dialog) {
        BaseBundle arguments = dialog.getArguments();
        if (arguments != null) {
            message = arguments.getString("msg");
        }
        iconView = holder.getView(R.id.iv_icon);
        messageView = holder.getView(R.id.tv_msg);
        if (StringUtils.isNotEmpty(message)) {
            messageView.setText(message);
        }
        createSpinAnimation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.progress_dialog;
    }

    /**
     * At 100 it shows a fixed completion text. Otherwise it shows the message, a full-width colon
     * and the number, so "Saving" and 42 give "Saving：42%".
     */
    public void setProgress(int progress) {
        if (messageView != null) {
            if (progress == 100) {
                messageView.setText("加载完成!~");
            } else {
                messageView.setText(message + "：" + progress + "%");
            }
        }
    }

    private void createSpinAnimation() {
        spinAnimation = new AnimationSet(true);
        // Rotates about the view's centre. A repeat count of -1 equals Animation.INFINITE, so each
        // 1000 ms turn repeats until the animation is cleared.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setDuration(1000);
        spinAnimation.addAnimation(rotateAnimation);
    }

    @Override
    public void onStart() {
        super.onStart();
        // iconView is assigned during onCreateView, which the fragment lifecycle runs before
        // onStart.
        iconView.startAnimation(spinAnimation);
    }
}
