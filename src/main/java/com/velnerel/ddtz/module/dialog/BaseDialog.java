/*
 * Builds dialog fragments from a layout supplied by the subclass and applies shared window
 * settings. onCreate caches the layout id from getLayoutId, and onCreateView inflates it and hands
 * a ViewHolder of the root view to onBindView. onStart then sizes, dims and positions the window.
 * Subclasses read the shared context and clickListener fields while binding, so both must be in
 * place before the view is created. showDialog adds the fragment through a transaction under a
 * time-based tag.
 */
package com.velnerel.ddtz.module.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnerel.ddtz.R;

import java.lang.reflect.Field;
import java.util.Objects;

import viewholder.ViewHolder;

public abstract class BaseDialog extends DialogFragment {

    @LayoutRes
    protected int layoutId;
    /**
     * Dim level behind the window, copied into the window attributes on every start.
     */
    private float dimAmount = 0.5f;
    /**
     * Left and right gap in dp, subtracted twice from the screen width when no fixed width is set.
     */
    private int horizontalMargin = 0;
    /**
     * Fixed size in dp. Zero means screen width minus margins for the width, and wrap-content for
     * the height.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Window animation style. Zero keeps the window's default animation.
     */
    private int animationRes = 0;
    private boolean cancelable = true;
    private boolean gravityBottom;
    /**
     * Assigned in onAttach and null before the fragment is attached.
     */
    public Context context;
    /**
     * Subclasses read this once inside onBindView, so setting it after the view exists does not
     * reach their buttons.
     */
    public View.OnClickListener clickListener;
    protected String title = "";
    protected View rootView = null;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Runs from onStart, when the dialog window exists; requireNonNull throws if the fragment has
     * no dialog. Example width with no fixed width, a 20 dp margin, density 3 and a 1080 px
     * screen: 1080 - 60 * 2 = 960 px.
     */
    private void applyWindowParams() {
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        if (window != null) {
            // 获取window参数对象
            WindowManager.LayoutParams params = window.getAttributes();

            // 背景变暗程度
            params.dimAmount = dimAmount;

            if (gravityBottom) {
                // 底部显示
                params.gravity = Gravity.BOTTOM;
            }

            // 宽度
            params.width =
                    dialogWidth == 0 ? getScreenWidth(getContext()) - dpToPx(getContext(), horizontalMargin) * 2 : dpToPx(
                            getContext(), dialogWidth);

            // 高度
            params.height = dialogHeight == 0 ? WindowManager.LayoutParams.WRAP_CONTENT :
                    dpToPx(getContext(), dialogHeight);

            window.setGravity(Gravity.CENTER);
            if (animationRes != 0) {
                window.setWindowAnimations(animationRes);
            }

            // 设置window参数对象
            window.setAttributes(params);
        }

        // Pushes the stored flag to the fragment and its dialog, so setCancelableFlag decides
        // whether the dialog can be cancelled.
        setCancelable(cancelable);
    }

    public abstract int getLayoutId();

    public abstract void onBindView(ViewHolder holder, BaseDialog dialog);

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Builder-style setter. The value takes effect when onStart applies the window settings.
     */
    public BaseDialog setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
        return this;
    }

    public BaseDialog setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Uses reflection to set DialogFragment's mDismissed to false and mShownByMe to true, then
     * adds the fragment with commitAllowingStateLoss, so the commit does not throw after the host
     * has saved its state. Reflection failures are only printed, and the dialog is still added.
     * The tag is the current time in milliseconds.
     */
    public BaseDialog showDialog(FragmentManager fragmentManager) {
        String tag = String.valueOf(System.currentTimeMillis());
        Class<?> fragmentClass = null;
        try {
            fragmentClass = DialogFragment.class;
        } catch (Exception e) {
        }
        try {
            if (fragmentClass == null) {
                fragmentClass = Class.forName("android.support.v4.app.DialogFragment");
            }
            // 通过反射在这个对话框上设置显示状态字段
            Field dismissedField = fragmentClass.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, Boolean.FALSE);
            Field shownByMeField = fragmentClass.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 创建FragmentTransaction事务
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);

        ft.commitAllowingStateLoss();
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built for the style to apply. The style also removes the
        // title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogStyle2);
        // Cached here so onCreateView can inflate it.
        layoutId = getLayoutId();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment attaches the returned view itself.
        rootView = inflater.inflate(layoutId, container, false);
        onBindView(ViewHolder.create(rootView), this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, by which point the dialog and its window exist.
        applyWindowParams();
    }
}
