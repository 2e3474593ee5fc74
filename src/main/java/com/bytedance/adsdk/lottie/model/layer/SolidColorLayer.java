/*
 * Fills a rectangle of the model's solid width and height with its solid colour. Bounds map that
 * rectangle through the bounds matrix. Drawing maps the four corners through the parent matrix
 * into a closed path. The path is filled with an alpha built from the parent alpha, the colour's
 * own alpha and the layer opacity.
 */
package com.bytedance.adsdk.lottie.model.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.LottieDrawable;

public class SolidColorLayer extends BaseLayer {

    private final RectF bounds = new RectF();
    private final Paint paint = new graphics.LottiePaint();
    /**
     * Corner coordinates as x,y pairs, starting top-left and going clockwise, reused on every
     * draw.
     */
    private final float[] points = new float[8];
    private final Path path = new Path();
    private animation.KeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
    private final LayerModel layerModel;

    SolidColorLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
        this.layerModel = layerModel;
        // drawLayer sets the real alpha before every fill.
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(layerModel.getSolidColor());
    }

    @Override
    public void getBounds(RectF bounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(bounds, parentMatrix, applyParents);

        // The rectangle is mapped into this.bounds first and then copied into the caller's
        // rectangle.
        this.bounds.set(0, 0, layerModel.getSolidWidth(), layerModel.getSolidHeight());
        boundsMatrix.mapRect(this.bounds);
        bounds.set(this.bounds);
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        super.drawLayer(canvas, parentMatrix, parentAlpha);
        int backgroundAlpha = Color.alpha(layerModel.getSolidColor());
        if (backgroundAlpha == 0) {
            // Colors with an alpha of 0 don't draw anything so we bail early if possible
            return;
        }
        // Opacity is a percentage; a missing opacity counts as 100.
        int opacity = transform.getOpacity() == null ? 100 :
                transform.getOpacity().getValue();
        // Example: parent alpha 255, colour alpha 255 and opacity 50 give 0.5, which truncates to
        // 127.
        float alpha = (parentAlpha / 255f) * (backgroundAlpha / 255f * opacity / 100f);
        int newAlpha = (int) (alpha * 255);
        paint.setAlpha(newAlpha);

        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }
        // A product that truncates to 0 skips the path work, since nothing would show.
        if (newAlpha > 0) {
            points[0] = 0;
            points[1] = 0;
            points[2] = layerModel.getSolidWidth();
            points[3] = 0;
            points[4] = layerModel.getSolidWidth();
            points[5] = layerModel.getSolidHeight();
            points[6] = 0;
            points[7] = layerModel.getSolidHeight();
            // Mapping the corners rather than the rectangle keeps rotation or skew in the parent
            // matrix, giving a general quadrilateral.
            parentMatrix.mapPoints(points);
            path.reset();
            path.moveTo(points[0], points[1]);
            path.lineTo(points[2], points[3]);
            path.lineTo(points[4], points[5]);
            path.lineTo(points[6], points[7]);
            path.lineTo(points[0], points[1]);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
