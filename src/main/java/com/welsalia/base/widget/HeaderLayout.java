/*
 * Builds its three TextView children in code: the title sits between two buttons with fixed ids
 * and takes all the width the buttons leave. The click handlers read the stored Function0
 * listeners when the click happens, so listeners can be set or replaced at any time after
 * construction.
 */
package com.welsalia.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.ddtz.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A page header: a back button on the left, the title, and an optional button on the right, shown once it
 * has a click listener. The listeners are getter/setter pairs so Kotlin callers can assign them or call the
 * setters.
 */
public class HeaderLayout extends LinearLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private Function0<Unit> onLeftImageViewClickListener;
    private Function0<Unit> onRightImageViewClickListener;

    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp on every side; at density 3 that is 36 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        leftView = button(R.id.header_left, context.getString(R.string.header_back));
        titleView = new TextView(context);
        titleView.setId(R.id.header_title);
        titleView.setGravity(Gravity.CENTER);
        // The one-argument setTextSize takes sp, so the title and button text follow the user's
        // font scale.
        titleView.setTextSize(18);
        titleView.setTextColor(getResources().getColor(R.color.text_primary, null));
        rightView = button(R.id.header_right, context.getString(R.string.header_confirm));
        // INVISIBLE rather than GONE keeps the right slot's width, so the title does not shift
        // when the button appears.
        rightView.setVisibility(INVISIBLE);
        addView(leftView);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightView);
        leftView.setOnClickListener(v -> {
            // With a null listener the click does nothing.
            if (onLeftImageViewClickListener != null) onLeftImageViewClickListener.invoke();
        });
        rightView.setOnClickListener(v -> {
            if (onRightImageViewClickListener != null) onRightImageViewClickListener.invoke();
        });
    }

    private TextView button(int id, String text) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(getResources().getColor(R.color.colorAccent, null));
        return view;
    }

    /** Left click, title and right click at once. */
    public void setup(Function0<Unit> onLeft, CharSequence title, Function0<Unit> onRight) {
        // Passing null for onRight hides the right button through its setter.
        setOnLeftImageViewClickListener(onLeft);
        setTitle(title);
        setOnRightImageViewClickListener(onRight);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public Function0<Unit> getOnLeftImageViewClickListener() {
        return onLeftImageViewClickListener;
    }

    public void setOnLeftImageViewClickListener(Function0<Unit> listener) {
        // Unlike the right one, the left button stays visible with a null listener.
        onLeftImageViewClickListener = listener;
    }

    public Function0<Unit> getOnRightImageViewClickListener() {
        return onRightImageViewClickListener;
    }

    public void setOnRightImageViewClickListener(Function0<Unit> listener) {
        onRightImageViewClickListener = listener;
        // Any non-null listener shows the button; null hides it but keeps its space.
        rightView.setVisibility(listener == null ? INVISIBLE : VISIBLE);
    }
}
