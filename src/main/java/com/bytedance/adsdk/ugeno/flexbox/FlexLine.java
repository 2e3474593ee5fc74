package com.bytedance.adsdk.ugeno.flexbox;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import layout.FlexLayoutParams;

// A flex line: the flex items laid out together along the main axis.
public class FlexLine {

    FlexLine() {
    }

    int firstItemIndex;

    int itemCount;

    int paddingCount;

    float totalFlexGrow;

    float totalFlexShrink;

    boolean wrapped;

    int maxCrossSize;

    int crossSize;

    int mainStart;

    int lineItemCount;

    int lineIndex;

    int mainEnd;


    // bounds of the line, including the item margins and the given offsets
    int minLeft = Integer.MAX_VALUE;
    /**
     * Starting at MAX_VALUE and MIN_VALUE lets the first updateBounds call take that item's edges
     * as they are. Until then the bounds hold no real extent.
     */
    int minTop = Integer.MAX_VALUE;
    int maxRight = Integer.MIN_VALUE;
    int maxBottom = Integer.MIN_VALUE;

    boolean hasBaseline;



    // indices of the items in this line
    List<Integer> itemIndices = new ArrayList<>();


    public int getMainSize() {
        // The main size is the span from mainStart to mainEnd along the main axis.
        return mainEnd - mainStart;
    }


    public int getCrossSize() {
        return crossSize;
    }


    /**
     * 更新行的边界范围
     *
     * @param view   flex view
     * @param left   左间距
     * @param top    上间距
     * @param right  右间距
     * @param bottom 下间距
     */
    void updateBounds(View view, int left, int top, int right, int bottom) {
        // Every view in the line must carry FlexLayoutParams, or this cast throws.
        FlexLayoutParams lp = (FlexLayoutParams) view.getLayoutParams();
        // Left and top offsets are subtracted and right and bottom offsets are added, so positive
        // values push each edge outward. For example, a left of 100, a margin of 8 and an offset
        // of 4 give 88.
        minLeft = Math.min(minLeft, view.getLeft() - lp.getMarginLeft() - left);
        minTop = Math.min(minTop, view.getTop() - lp.getMarginTop() - top);
        maxRight = Math.max(maxRight, view.getRight() + lp.getMarginRight() + right);
        maxBottom = Math.max(maxBottom, view.getBottom() + lp.getMarginBottom() + bottom);
    }
}
