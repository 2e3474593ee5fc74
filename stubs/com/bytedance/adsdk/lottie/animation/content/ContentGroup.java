/*
 * The constructor arguments are only stored. getBounds zeroes outBounds but, unlike lottie's
 * ContentGroup, adds no contents' bounds.
 */
package com.bytedance.adsdk.lottie.animation.content;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.LottieComposition;
import com.bytedance.adsdk.lottie.LottieDrawable;
import com.bytedance.adsdk.lottie.model.layer.BaseLayer;

import java.util.List;

/**
 * Stand-in for the lottie renderer's shape drawing: it keeps the layer's shape group and draws
 * nothing; its bounds are empty.
 */
public class ContentGroup {

    private final LottieDrawable lottieDrawable;
    private final BaseLayer layer;
    private final content.ShapeGroup shapeGroup;
    private final LottieComposition composition;

    public ContentGroup(LottieDrawable lottieDrawable, BaseLayer layer, content.ShapeGroup shapeGroup,
                        LottieComposition composition) {
        this.lottieDrawable = lottieDrawable;
        this.layer = layer;
        this.shapeGroup = shapeGroup;
        this.composition = composition;
    }

    public void setContents(List<?> contentsBefore, List<?> contentsAfter) {
    }

    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        outBounds.set(0, 0, 0, 0);
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    }
}
