package com.bytedance.adsdk.lottie;

import android.graphics.Rect;

import com.bytedance.adsdk.lottie.model.layer.LayerModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An animation's size, its layers (drawn in list order, the first at the bottom) and its assets by
 * id.
 */
public class LottieComposition {

    private final Rect bounds;
    private final List<LayerModel> layers;
    private final Map<String, LottieAsset> assets = new HashMap<>();

    public LottieComposition(Rect bounds, List<LayerModel> layers, List<LottieAsset> assets) {
        this.bounds = bounds;
        this.layers = layers;
        for (LottieAsset asset : assets) {
            this.assets.put(asset.getId(), asset);
        }
    }

    public Rect getBounds() {
        return bounds;
    }

    public List<LayerModel> getLayers() {
        return layers;
    }

    public Map<String, LottieAsset> getAssets() {
        return assets;
    }
}
