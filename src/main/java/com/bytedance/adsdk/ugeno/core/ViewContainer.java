/*
 * Models a container component that keeps an ordered list of child components and mirrors them as
 * child views of its own ViewGroup, a FrameLayout by default. Lookups by id or tag check the
 * container first, then search the children depth-first in insertion order and return the first
 * hit. The nested LayoutParams class collects size and margin attributes parsed from string
 * key/value pairs and turns them into a MarginLayoutParams. The container passed to it lets a
 * child's match_parent be relaxed when that container itself wraps its content.
 */
package com.bytedance.adsdk.ugeno.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtils;

public class ViewContainer<E extends ViewGroup> extends BaseComponent<E> {

    /**
     * Children in the order they were added, which decides the first match a lookup returns; it
     * can hold children whose view was null and so never reached the ViewGroup.
     */
    protected List<BaseComponent<View>> children = new ArrayList<>();

    public ViewContainer(Context context) {
        this(context, null);
    }

    public ViewContainer(Context context, ViewContainer parent) {
        super(context, parent);
    }

    @Override
    public BaseComponent findById(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (TextUtils.equals(id, this.id)) {
                return this;
            }
        }

        for (BaseComponent<View> ch : children) {
            if (ch != null) {
                BaseComponent<View> cp = ch.findById(id);
                if (cp != null) {
                    return cp;
                }
            }
        }
        return null;
    }

    /**
     * Returns the field itself, so changes made through it bypass addChild and leave parent links
     * and views untouched.
     */
    public List<BaseComponent<View>> getChildren() {
        return children;
    }

    @Override
    public BaseComponent findByTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (TextUtils.equals(tag, this.tag)) {
                return this;
            }
        }

        for (BaseComponent<View> ch : children) {
            if (ch != null) {
                BaseComponent<View> cp = ch.findByTag(tag);
                if (cp != null) {
                    return cp;
                }
            }
        }
        return null;
    }

    @Override
    public View createView() {
        return new FrameLayout(context);
    }

    /**
     * Each call yields fresh params bound to this container, which parseAttribute consults when a
     * child asks for match_parent.
     */
    public LayoutParams createLayoutParams() {
        return new LayoutParams(this);
    }


    /**
     * Appends the child, points its parent at this container and attaches its view with default
     * params; a null child is ignored, and a child without a view is still kept in the list. This
     * container's view must already exist, since addView is called on it.
     */
    public void addChild(BaseComponent child) {
        if (child == null) {
            return;
        }

        children.add(child);
        child.parent = this;

        View view = child.getView();
        if (view != null) {
            this.view.addView(view);
        }

    }

    /**
     * Same as addChild(child), but attaches the view with the given params, for example those from
     * LayoutParams.toLayoutParams.
     */
    public void addChild(BaseComponent child, ViewGroup.LayoutParams lp) {
        if (child == null) {
            return;
        }

        children.add(child);
        child.parent = this;

        View view = child.getView();
        if (view != null) {
            this.view.addView(view, lp);
        }
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Mutable holder of one child's layout attributes; sizes are floats in the units
     * DensityUtils.parseSize returns, with the negative constants MATCH_PARENT and WRAP_CONTENT
     * stored as plain values.
     */
    public static class LayoutParams {

        /**
         * Both sizes default to wrap_content.
         */
        protected float width = ViewGroup.LayoutParams.WRAP_CONTENT,
                height = ViewGroup.LayoutParams.WRAP_CONTENT;

        /**
         * The general margin is the fallback for every side whose has-flag is still false.
         */
        protected float margin, marginLeft, marginRight, marginTop, marginBottom;

        protected float paddingLeft, paddingRight, paddingTop, paddingBottom;

        protected float padding;

        protected boolean hasMarginLeft, hasMarginRight, hasMarginTop, hasMarginBottom;

        protected boolean hasPaddingLeft, hasPaddingRight, hasPaddingTop, hasPaddingBottom;

        protected ViewGroup.LayoutParams layoutParams;

        protected float minWidth, minHeight;

        protected ViewContainer container;

        public LayoutParams(ViewContainer container) {
            this.container = container;
        }

        public ViewGroup.LayoutParams toLayoutParams() {
            // The int casts truncate fractional sizes, while the constants survive intact, e.g.
            // WRAP_CONTENT stored as -2.0 becomes -2 again.
            ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams((int) width, (int) height);
            // Example: margin 8 with marginLeft 4 gives left 4 and 8 on the other three sides;
            // with no margin keys at all every side is 0.
            mp.leftMargin = (int) (hasMarginLeft ? this.marginLeft : this.margin);
            mp.rightMargin = (int) (hasMarginRight ? this.marginRight : this.margin);
            mp.topMargin = (int) (hasMarginTop ? this.marginTop : this.margin);
            mp.bottomMargin = (int) (hasMarginBottom ? this.marginBottom : this.margin);
            return mp;
        }

        /**
         * 解析布局属性
         *
         * @param context Context
         * @param k       attribute key
         * @param v       attribute value
         */
        public void parseAttribute(Context context, String k, String v) {
            // An empty key is ignored, as is any key not listed below; for numeric keys the value
            // goes straight to parseSize.
            if (TextUtils.isEmpty(k)) {
                return;
            }

            switch (k) {
                case "width":

                    // match_parent is kept unless the container has a size spec whose own width is
                    // wrap_content; the child then falls back to wrap_content, so it does not try
                    // to fill a parent sized by its children.
                    if (TextUtils.equals(v, "match_parent")) {
                        width = ViewGroup.LayoutParams.MATCH_PARENT;
                        if (container != null) {
                            if (container.hasSizeSpec()) {
                                if (container.getLayoutWidth() == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                    width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    break;
                                }
                            }
                        }
                    } else if (TextUtils.equals(v, "wrap_content")) {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        width = DensityUtils.parseSize(context, v);
                    }

                    break;
                case "minWidth":

                    minWidth = DensityUtils.parseSize(context, v);

                    break;
                case "height":

                    // Same rule as width, checked against the container's layout height.
                    if (TextUtils.equals(v, "match_parent")) {
                        height = ViewGroup.LayoutParams.MATCH_PARENT;
                        if (container != null) {
                            if (container.hasSizeSpec()) {
                                if (container.getLayoutHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    break;
                                }
                            }
                        }

                    } else if (TextUtils.equals(v, "wrap_content")) {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        height = DensityUtils.parseSize(context, v);
                    }

                    break;
                case "minHeight":

                    minHeight = DensityUtils.parseSize(context, v);

                    break;
                // Sets no has-flag, so it only fills sides without an explicit margin key,
                // whatever order the keys are parsed in.
                case "margin":

                    margin = DensityUtils.parseSize(context, v);

                    break;
                case "marginLeft":

                    marginLeft = DensityUtils.parseSize(context, v);
                    hasMarginLeft = true;
                    break;
                case "marginRight":

                    marginRight = DensityUtils.parseSize(context, v);
                    hasMarginRight = true;
                    break;
                case "marginTop":

                    marginTop = DensityUtils.parseSize(context, v);
                    hasMarginTop = true;
                    break;
                case "marginBottom":

                    marginBottom = DensityUtils.parseSize(context, v);
                    hasMarginBottom = true;
                    break;
                case "padding":

                    padding = DensityUtils.parseSize(context, v);

                    break;
                case "paddingLeft":

                    paddingLeft = DensityUtils.parseSize(context, v);
                    hasPaddingLeft = true;
                    break;
                case "paddingRight":

                    paddingRight = DensityUtils.parseSize(context, v);
                    hasPaddingRight = true;
                    break;
                case "paddingTop":

                    paddingTop = DensityUtils.parseSize(context, v);
                    hasPaddingTop = true;
                    break;
                case "paddingBottom":

                    paddingBottom = DensityUtils.parseSize(context, v);
                    hasPaddingBottom = true;

                    break;
            }
        }

        @Override
        public String toString() {
            return "LayoutParams{" +
                    "mWidth=" + width +
                    ", mHeight=" + height +
                    ", mMargin=" + margin +
                    ", mMarginLeft=" + marginLeft +
                    ", mMarginRight=" + marginRight +
                    ", mMarginTop=" + marginTop +
                    ", mMarginBottom=" + marginBottom +
                    ", mParams=" + layoutParams +
                    '}';
        }
    }

}
