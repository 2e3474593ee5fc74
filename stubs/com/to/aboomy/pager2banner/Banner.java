/*
 * Stand-in for the pager2banner library's Banner (com.to.aboomy.pager2banner, not served): a FrameLayout around a
 * ViewPager2 that turns its pages on a timer (from the first to the last, then back to the first), shows an
 * Indicator and hands page changes on. Only the members the app calls.
 */
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class Banner extends FrameLayout {
    private final ViewPager2 viewPager2;
    private boolean autoPlay = true;
    private long autoTurningTime = 2500;
    private boolean attached;
    private Indicator indicator;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % count, true);
            schedule();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager2 = new ViewPager2(context);
        addView(viewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onPageSelected(position);
            }
        });
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public Banner setAdapter(RecyclerView.Adapter<?> adapter) {
        // The adapter goes to the pager as it is, without the extra edge pages the library's
        // Banner adds for an endless loop. So after the last page, turning goes back to page 0.
        viewPager2.setAdapter(adapter);
        if (indicator != null) indicator.initIndicatorCount(adapter == null ? 0 : adapter.getItemCount(), 0);
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
        return this;
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        return this;
    }

    public Banner setOrientation(int orientation) {
        viewPager2.setOrientation(orientation);
        return this;
    }

    /** Shows multiWidth of the neighbour pages on each side, pageMargin apart from the current one. */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        RecyclerView pages = (RecyclerView) viewPager2.getChildAt(0);
        int side = multiWidth + pageMargin;
        if (viewPager2.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) pages.setPadding(side, 0, side, 0);
        else pages.setPadding(0, side, 0, side);
        pages.setClipToPadding(false);
        return this;
    }

    public Banner setIndicator(Indicator indicator) {
        if (this.indicator != null) removeView(this.indicator.getView());
        this.indicator = indicator;
        addView(indicator.getView(), indicator.getParams());
        RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
        indicator.initIndicatorCount(adapter == null ? 0 : adapter.getItemCount(), viewPager2.getCurrentItem());
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback callback) {
        viewPager2.registerOnPageChangeCallback(callback);
        return this;
    }

    private void schedule() {
        removeCallbacks(turn);
        if (autoPlay && attached) postDelayed(turn, autoTurningTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
