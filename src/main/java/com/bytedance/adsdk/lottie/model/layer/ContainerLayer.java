/*
 * Holds the child layers of a composition root. The constructor turns each LayerModel into a layer
 * class by its type. getBounds unions the children's extents. drawLayer draws the children in list
 * order, with an alpha combined from the parent's alpha and this layer's opacity. LottieDrawable
 * builds one of these on each setComposition call.
 */
package com.bytedance.adsdk.lottie.model.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.LottieComposition;
import com.bytedance.adsdk.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a composition: creates a layer for each model by its type and draws them in list
 * order, the first at the bottom, with this layer's alpha.
 */
public class ContainerLayer extends BaseLayer {

    private final List<BaseLayer> layers = new ArrayList<>();
    /**
     * Scratch rectangle, reused for every child's bounds.
     */
    private final RectF layerBounds = new RectF();

    public ContainerLayer(LottieDrawable lottieDrawable, LayerModel layerModel, List<LayerModel> layerModels,
                          LottieComposition composition, Context context) {
        super(lottieDrawable, layerModel);
        for (LayerModel model : layerModels) {
            BaseLayer layer = createLayer(model, composition, context);
            // Types with no case here, PRE_COMP among them, yield null and are left out, so a
            // nested PRE_COMP model draws nothing.
            if (layer != null) {
                layers.add(layer);
            }
        }
    }

    private BaseLayer createLayer(LayerModel model, LottieComposition composition, Context context) {
        switch (model.getLayerType()) {
            case SHAPE:
                return new ShapeLayer(lottieDrawable, model, this, composition);
            case SOLID:
                return new SolidColorLayer(lottieDrawable, model);
            case IMAGE:
                return new ImageLayer(lottieDrawable, model);
            case NULL:
                return new NullLayer(lottieDrawable, model);
            case TEXT:
                return new TextLayer(lottieDrawable, model, context);
            case ROUNDED_VIEW:
                return new RoundedViewLayer(lottieDrawable, model, context);
            default:
                return null;
        }
    }

    @Override
    public void getBounds(RectF bounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(bounds, parentMatrix, applyParents);
        for (BaseLayer layer : layers) {
            layer.getBounds(layerBounds, boundsMatrix, true);
            // RectF.union ignores an empty child rectangle and adopts the first non-empty one, so
            // the initial 0,0,0,0 does not pull the origin in.
            bounds.union(layerBounds);
        }
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        applyParentAlpha(parentAlpha);
        // Example: parentAlpha 255 and opacity 50 give 0.5, which becomes 127 after truncation for
        // every child; each child then applies its own opacity. parentMatrix already includes this
        // layer's transform from draw.
        int alpha = (int) (getLayerAlpha() * 255);
        for (BaseLayer layer : layers) {
            layer.draw(canvas, parentMatrix, alpha);
        }
    }
}
