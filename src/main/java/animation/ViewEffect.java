/*
 * Holds the current effect values for one view and edits the view's background drawable in place.
 * Each effect setter stores its value and calls postInvalidate, which works from any thread, so
 * the view redraws with the new value. Readers get the values through the EffectParams getters.
 */
package animation;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 视图特效
 */
public class ViewEffect implements EffectParams {

    private float ripple;

    private float rubIn;

    private float shine;

    private float stretch;

    private View view;

    private float cornerRadius;

    public ViewEffect(View view) {
        this.view = view;
    }

    public void setRipple(float ripple) {
        if (view == null) return;
        this.ripple = ripple;
        view.postInvalidate();
    }

    public void setRubIn(float rubIn) {
        this.rubIn = rubIn;
        view.postInvalidate();
    }

    public void setStretch(float stretch) {
        this.stretch = stretch;
        view.postInvalidate();
    }

    public void setShine(float shine) {
        if (view == null) return;
        this.shine = shine;
        view.postInvalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * The radius is stored even when the background is not a GradientDrawable; in that case only
     * the stored value changes.
     */
    public void setCornerRadius(float cornerRadius) {
        if (view == null) return;
        this.cornerRadius = cornerRadius;

        Drawable drawable = view.getBackground();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable)drawable).setCornerRadius(cornerRadius);
        }
    }

    public void setBackgroundColor(int color) {
        if (view == null) return;
        Drawable drawable = view.getBackground();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable)drawable).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            // mutate() gives this view its own drawable state, so the new color does not change
            // other drawables that share it. Background types other than these two are left
            // unchanged.
            ColorDrawable colorDrawable = (ColorDrawable) drawable.mutate();
            colorDrawable.setColor(color);
        }
    }

    @Override
    public float getRipple() {
        return ripple;
    }

    @Override
    public float getRubIn() {
        return rubIn;
    }

    @Override
    public float getShine() {
        return shine;
    }

    @Override
    public float getStretch() {
        return stretch;
    }
}
