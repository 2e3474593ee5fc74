package com.bytedance.adsdk.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bytedance.adsdk.lottie.model.layer.ContainerLayer;
import com.bytedance.adsdk.lottie.model.layer.LayerModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a composition's layers, scaled from the composition size to the drawable's bounds (or at
 * composition size while the bounds are empty).
 */
public class LottieDrawable extends Drawable {

    private final Context context;
    private final Map<String, Bitmap> imageBitmaps = new HashMap<>();
    private final Matrix matrix = new Matrix();
    private LottieComposition composition;
    private ContainerLayer compositionLayer;
    private boolean useAssetBounds;
    private View hostView;
    private TextDelegate textDelegate;
    private int alpha = 255;

    public LottieDrawable(Context context) {
        this.context = context;
    }

    /** Builds the layers; assets must be reachable then, so the composition is set first. */
    public void setComposition(LottieComposition composition) {
        this.composition = composition;
        compositionLayer = new ContainerLayer(this, new LayerModel(LayerModel.LayerType.PRE_COMP),
                composition.getLayers(), composition, context);
        invalidateSelf();
    }

    public LottieAsset getAsset(String id) {
        return composition == null ? null : composition.getAssets().get(id);
    }

    /** Bitmap set for an image id; it wins over the asset's own bitmap. */
    public Bitmap getImageBitmap(String id) {
        return imageBitmaps.get(id);
    }

    public void setImageBitmap(String id, Bitmap bitmap) {
        imageBitmaps.put(id, bitmap);
        invalidateSelf();
    }

    /** True: images are drawn at the asset's size; false: at their bitmap's size. */
    public boolean useAssetBounds() {
        return useAssetBounds;
    }

    public void setUseAssetBounds(boolean useAssetBounds) {
        this.useAssetBounds = useAssetBounds;
    }

    /** The view rounded-view layers draw. */
    public View getHostView() {
        return hostView;
    }

    public void setHostView(View hostView) {
        this.hostView = hostView;
    }

    public TextDelegate getTextDelegate() {
        return textDelegate;
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
    }

    @Override
    public void draw(Canvas canvas) {
        if (compositionLayer == null) {
            return;
        }
        matrix.reset();
        if (!getBounds().isEmpty()) {
            matrix.setRectToRect(new RectF(composition.getBounds()), new RectF(getBounds()),
                    Matrix.ScaleToFit.FILL);
        }
        compositionLayer.draw(canvas, matrix, alpha);
    }

    @Override
    public int getIntrinsicWidth() {
        return composition == null ? -1 : composition.getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return composition == null ? -1 : composition.getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Layers apply no drawable-wide colour filter.
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
