/*
 * Stand-in for the pager2banner library's page indicator contract (com.to.aboomy.pager2banner, not served): the
 * Banner adds the indicator's view with its layout params and tells it the page count and the selected page.
 */
package com.to.aboomy.pager2banner;

import android.view.View;
import android.widget.FrameLayout;

public interface Indicator {
    View getView();

    FrameLayout.LayoutParams getParams();

    void initIndicatorCount(int pagerCount, int currentPosition);

    void onPageSelected(int position);
}
