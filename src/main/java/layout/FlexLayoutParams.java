package layout;

import android.view.ViewGroup;

/**
 * Layout params of a flex item: a child's size and margins inside a flex container.
 */
public class FlexLayoutParams extends ViewGroup.MarginLayoutParams {

    public FlexLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlexLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public FlexLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public int getMarginLeft() {
        return leftMargin;
    }

    public int getMarginTop() {
        return topMargin;
    }

    public int getMarginRight() {
        return rightMargin;
    }

    public int getMarginBottom() {
        return bottomMargin;
    }
}
