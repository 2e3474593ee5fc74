package com.bytedance.adsdk.lottie.model.layer;

import android.graphics.Matrix;

import animation.KeyframeAnimation;

/**
 * A layer's own transform: its position as a matrix and its opacity (null when the model has
 * none).
 */
public class LayerTransform {

    private final Matrix matrix = new Matrix();
    private final KeyframeAnimation<Integer, Integer> opacity;

    LayerTransform(LayerModel layerModel) {
        matrix.setTranslate(layerModel.getPositionX(), layerModel.getPositionY());
        opacity = layerModel.getOpacity() == null ? null : new KeyframeAnimation<>(layerModel.getOpacity());
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public KeyframeAnimation<Integer, Integer> getOpacity() {
        return opacity;
    }
}
