/*
 * Draws one bitmap for a layer whose image is looked up by the layer's reference id. getBitmap
 * takes the bitmap from the first of three sources that yields one. getBounds reports the asset's
 * size in pixels. After the base class has run, drawLayer scales the bitmap into a destination
 * rectangle under the parent matrix.
 */
package com.bytedance.adsdk.lottie.model.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.LottieDrawable;

import utils.ScreenUtils;

public class ImageLayer extends BaseLayer {

    /**
     * Filtering keeps the bitmap smooth when the destination rectangle scales it.
     */
    private final Paint paint = new graphics.LottiePaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private animation.KeyframeAnimation<Bitmap, Bitmap> bitmapAnimation;
    private animation.KeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    /**
     * Null when the drawable has no asset for the reference id. Bounds then skip the asset-based
     * work, and drawing returns before it draws anything.
     */
    protected final com.bytedance.adsdk.lottie.LottieAsset asset;

    ImageLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
        asset = lottieDrawable.getAsset(layerModel.getRefId());
    }

    /**
     * Tries the animated bitmap first, then the drawable's bitmap for the reference id, then the
     * asset's own bitmap. Null means there is nothing to draw.
     */
    private Bitmap getBitmap() {
        if (bitmapAnimation != null) {
            Bitmap bitmap = bitmapAnimation.getValue();
            if (bitmap != null) {
                return bitmap;
            }
        }

        Bitmap bitmap = lottieDrawable.getImageBitmap(layer.getRefId());
        if (bitmap != null) {
            return bitmap;
        }
        if (asset != null) {
            return asset.getBitmap();
        }
        return null;
    }

    @Override
    public void getBounds(RectF bounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(bounds, parentMatrix, applyParents);
        // Without an asset, the bounds stay as super.getBounds left them.
        if (asset != null) {
            float density = ScreenUtils.getDensity();
            bounds.set(0, 0,
                    asset.getWidth() * density,
                    asset.getHeight() * density);
            boundsMatrix.mapRect(bounds);
        }
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        super.drawLayer(canvas, parentMatrix, parentAlpha);
        Bitmap bitmap = getBitmap();
        if (bitmap == null || bitmap.isRecycled() || asset == null) {
            return;
        }
        float density = ScreenUtils.getDensity();
        paint.setAlpha(parentAlpha);
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }
        canvas.save();
        canvas.concat(parentMatrix);
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Example: a 100x50 bitmap at density 2 gives a 200x100 destination. With asset bounds,
        // the asset's width and height are scaled instead, so the bitmap is stretched to fit them.
        if (lottieDrawable.useAssetBounds()) {
            dstRect.set(0, 0, (int) (asset.getWidth() * density), (int) (asset.getHeight() * density));
        } else {
            dstRect.set(0, 0, (int) (bitmap.getWidth() * density), (int) (bitmap.getHeight() * density));
        }
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        canvas.restore();
    }
}
