package layout;

import android.view.ViewGroup;

/**
 * Layout params of a flex item: a child's size and margins inside a flex container.
 */
public class RouterUtils extends ViewGroup.MarginLayoutParams {

    public RouterUtils(int width, int height) {
        super(width, height);
    }

    public RouterUtils(ViewGroup.LayoutParams source) {
        super(source);
    }

    public RouterUtils(ViewGroup.MarginLayoutParams source) {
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
