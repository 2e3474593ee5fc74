/*
 * Draws the layer's shapes by wrapping them in one content group. The group measures with the
 * layer's bounds matrix and draws with the parent matrix and alpha. Font and text-animation
 * lookups fall back to the enclosing container layer when this layer has none of its own.
 */
package com.bytedance.adsdk.lottie.model.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.LottieDrawable;
import com.bytedance.adsdk.lottie.animation.content.ContentGroup;

import java.util.Collections;

import text.FontAsset;

public class ShapeLayer extends BaseLayer {

    /**
     * Used only as the fallback source for the font and text-animation lookups.
     */
    private final ContainerLayer layerParent;
    private final ContentGroup contentGroup;

    ShapeLayer(LottieDrawable lottieDrawable, LayerModel layerModel, ContainerLayer layerParent, com.bytedance.adsdk.lottie.LottieComposition lottieComposition) {
        super(lottieDrawable, layerModel);
        this.layerParent = layerParent;

        // All of the layer's shapes go into one group, so a single content group can bound them
        // and draw them.
        content.ShapeGroup containerLayerModel =
                new content.ShapeGroup("__container", layerModel.getShapes(), false);
        contentGroup = new ContentGroup(lottieDrawable, this, containerLayerModel, lottieComposition);
        contentGroup.setContents(Collections.emptyList(), Collections.emptyList());
    }

    @Override
    public void getBounds(RectF bounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(bounds, parentMatrix, applyParents);
        // The group measures through boundsMatrix, not through the parent matrix passed in.
        contentGroup.getBounds(bounds, boundsMatrix, applyParents);
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        super.drawLayer(canvas, parentMatrix, parentAlpha);
        contentGroup.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public FontAsset getFontAsset() {
        // A null from the base class means this layer has no font of its own, so the container
        // layer's font is returned instead.
        FontAsset superFont = super.getFontAsset();
        if (superFont != null) {
            return superFont;
        } else {
            return layerParent.getFontAsset();
        }
    }

    @Override
    public content.TextAnimation getTextAnimation() {
        // Same fallback as the font: with no text animation of its own, the layer uses the
        // container layer's.
        content.TextAnimation superAnimation = super.getTextAnimation();
        if(superAnimation != null){
            return superAnimation;
        } else {
            return layerParent.getTextAnimation();
        }
    }
}
