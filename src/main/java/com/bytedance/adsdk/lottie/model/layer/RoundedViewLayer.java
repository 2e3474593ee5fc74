/*
 * Draws the drawable's host view in place of a bitmap, sized to the asset in pixels and clipped to
 * a rounded rectangle. The size and the clip path are fixed once in the constructor. Each draw
 * lays the view out at that size, applies the layer alpha and draws the view under the parent
 * matrix.
 */
package com.bytedance.adsdk.lottie.model.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.bytedance.adsdk.lottie.LottieDrawable;

import utils.ScreenUtils;

public class RoundedViewLayer extends ImageLayer {

    private Path clipPath = null;
    /**
     * Width and height stay -1 when there is no asset, so drawLayer returns before it can use the
     * null clipPath.
     */
    private int width = -1;
    private int height = -1;

    public RoundedViewLayer(LottieDrawable lottieDrawable, LayerModel layerModel, Context context) {
        super(lottieDrawable, layerModel);
        if (this.asset != null) {
            float density = ScreenUtils.getDensity();
            width = (int) (this.asset.getWidth() * density);
            height = (int) (this.asset.getHeight() * density);
            RectF rectF = new RectF();
            rectF.set(0, 0, width, height);
            clipPath = new Path();
            // The corner radius scales with density; for example, it is 120 pixels at density 3.
            clipPath.addRoundRect(rectF, 40f * density, 40f * density, Path.Direction.CW);
        }
    }

    /**
     * Lays the view out at the target size, measures it exactly at that size, then lays it out
     * again at its measured size before it is drawn.
     */
    private static void layoutView(View hostView, int width, int height) {
        hostView.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        hostView.measure(measuredWidth, measuredHeight);
        hostView.layout(0, 0, hostView.getMeasuredWidth(), hostView.getMeasuredHeight());
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        View hostView = lottieDrawable.getHostView();

        // The base class's drawLayer is not called here; only the clipped host view is drawn.
        if (width <= 0 || hostView == null) {
            return;
        }

        canvas.save();
        canvas.concat(parentMatrix);
        applyParentAlpha(parentAlpha);

        float alpha = getLayerAlpha();

        layoutView(hostView, width, height);
        hostView.setAlpha(alpha);

        canvas.clipPath(clipPath);
        hostView.draw(canvas);

        canvas.restore();
    }
}
