/*
 * Measures the children in one pass, packing each visible child into the current FlexLine until
 * its width plus horizontal margins would overflow the content width, and records the finished
 * lines in flexLines. onLayout relies on that list: it places each line's items left to right from
 * the line's mainStart and stacks the lines by their cross sizes. So a layout pass must follow a
 * measure of the same children. Children must carry FlexLayoutParams, and addView converts other
 * params through generateLayoutParams.
 */
package com.bytedance.adsdk.ugeno.flexbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import layout.FlexLayoutParams;

/**
 * Lays its children out in rows from left to right, starting a new line when the next child (with
 * its margins) does not fit in the remaining width. Each line is one FlexLine; its main size is
 * the sum of its items' widths plus margins and its cross size the tallest item plus margins.
 */
public class FlexboxLayout extends ViewGroup {

    /**
     * Rebuilt on every measure; onLayout and getFlexLines read it.
     */
    private final List<FlexLine> flexLines = new ArrayList<>();

    public FlexboxLayout(Context context) {
        super(context);
    }

    public List<FlexLine> getFlexLines() {
        return flexLines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width never wraps, so every child lands on one line; otherwise the limit
        // is the width inside the horizontal padding.
        int maxMain = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        flexLines.clear();
        FlexLine line = newLine(0);
        int largestMain = 0, totalCross = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full specs with no used space, so earlier items
            // on its line don't shrink it.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            FlexLayoutParams lp = (FlexLayoutParams) child.getLayoutParams();
            int childMain = child.getMeasuredWidth() + lp.getMarginLeft() + lp.getMarginRight();
            int childCross = child.getMeasuredHeight() + lp.getMarginTop() + lp.getMarginBottom();
            // The itemCount check keeps a child wider than maxMain alone on a line rather than
            // leaving an empty line before it. For example, with maxMain 300, a main size of 240
            // and a next child needing 100, 340 > 300, so that child opens a new line.
            if (line.itemCount > 0 && line.getMainSize() + childMain > maxMain) {
                largestMain = Math.max(largestMain, line.getMainSize());
                totalCross += line.crossSize;
                flexLines.add(line);
                // newLine(i) records the child's index, and lineIndex becomes the number of lines
                // already added.
                line = newLine(i);
                line.wrapped = true;
            }
            line.itemCount++;
            line.itemIndices.add(i);
            line.mainEnd += childMain;
            line.crossSize = Math.max(line.crossSize, childCross);
        }
        // The last line is added only if it holds a child, so with no visible children there are
        // no lines and the measured size is just the padding, as resolveSize allows.
        if (line.itemCount > 0) {
            largestMain = Math.max(largestMain, line.getMainSize());
            totalCross += line.crossSize;
            flexLines.add(line);
        }
        setMeasuredDimension(
                resolveSize(largestMain + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(totalCross + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Both ends start at the left padding, and mainEnd then grows by each child's width plus
     * margins.
     */
    private FlexLine newLine(int firstIndex) {
        FlexLine line = new FlexLine();
        line.firstItemIndex = firstIndex;
        line.lineIndex = flexLines.size();
        line.mainStart = getPaddingLeft();
        line.mainEnd = getPaddingLeft();
        return line;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (FlexLine line : flexLines) {
            // The item indices are child positions as they were at measure time.
            int left = line.mainStart;
            for (int index : line.itemIndices) {
                View child = getChildAt(index);
                FlexLayoutParams lp = (FlexLayoutParams) child.getLayoutParams();
                int x = left + lp.getMarginLeft(), y = top + lp.getMarginTop();
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                left = x + child.getMeasuredWidth() + lp.getMarginRight();
                line.updateBounds(child, 0, 0, 0, 0);
            }
            // Lines stack with no gap: the next top is this top plus the line's cross size, which
            // already includes the vertical margins.
            top += line.crossSize;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlexLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FlexLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins survive when the incoming params carry them; plain params have only a width and
        // height to pass on.
        return p instanceof MarginLayoutParams ? new FlexLayoutParams((MarginLayoutParams) p) : new FlexLayoutParams(p);
    }
}
