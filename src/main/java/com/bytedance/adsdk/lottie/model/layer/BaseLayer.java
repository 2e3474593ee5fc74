package com.bytedance.adsdk.lottie.model.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.LottieDrawable;

import content.TextAnimation;
import text.FontAsset;

/**
 * One layer of a composition. draw() joins the layer's transform to the parent matrix and hands
 * the parent's alpha to drawLayer(); each layer applies its own opacity where it draws.
 */
public abstract class BaseLayer {

    protected final LottieDrawable lottieDrawable;
    protected final LayerModel layer;
    protected final LayerTransform transform;
    /** Parent matrix joined with this layer's transform, set by getBounds. */
    protected final Matrix boundsMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    private int parentAlpha = 255;

    BaseLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        this.lottieDrawable = lottieDrawable;
        this.layer = layerModel;
        this.transform = new LayerTransform(layerModel);
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        matrix.set(parentMatrix);
        matrix.preConcat(transform.getMatrix());
        drawLayer(canvas, matrix, parentAlpha);
    }

    /** Empties bounds and sets boundsMatrix; subclasses add their own extent. */
    public void getBounds(RectF bounds, Matrix parentMatrix, boolean applyParents) {
        bounds.set(0, 0, 0, 0);
        boundsMatrix.set(parentMatrix);
        boundsMatrix.preConcat(transform.getMatrix());
    }

    /** parentMatrix already holds this layer's transform. */
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    }

    public void applyParentAlpha(int parentAlpha) {
        this.parentAlpha = parentAlpha;
    }

    /** Parent alpha times this layer's opacity, 0..1. */
    public float getLayerAlpha() {
        int opacity = transform.getOpacity() == null ? 100 : transform.getOpacity().getValue();
        return parentAlpha / 255f * opacity / 100f;
    }

    public FontAsset getFontAsset() {
        return layer.getFontAsset();
    }

    public TextAnimation getTextAnimation() {
        return layer.getTextAnimation();
    }
}
