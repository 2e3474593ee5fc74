/*
 * Builds a sticker from a bitmap that Glide has finished loading and adds it to the fragment's
 * sticker view. Position, photo path and horizontal flip are copied from the stored model first. A
 * points array with at least one non-zero value is assigned as the sticker's matriValue before the
 * add; otherwise the sticker is added with nothing further set. Clearing the load does nothing.
 */
package com.velnerel.ddtz.module.book

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import arrays.ArrayUtils
import com.google.gson.Gson
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.data.BPStickerModel
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import logger.Lg

class StickerBitmapTarget(
    private val model: BPStickerModel,
    private val fragment: AddBookPageFragment
) : CustomTarget<Bitmap>() {
    /**
     * Empty body, so clearing the request leaves any already added sticker on the view.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        Lg.log("===网络图片大小===")
        Lg.log("width:${resource.width};height:${resource.height}")
        val drawableSticker: Sticker = DrawableSticker(BitmapDrawable(resource))
        drawableSticker.px = model.px
        drawableSticker.py = model.py
        drawableSticker.setPhotoPath(model.photoPath)
        drawableSticker.setFlippedHorizontally(model.flippedHorizontally)
        // An empty points array, or one holding only zeros, adds the sticker at default placement.
        if (ArrayUtils.isNotEmpty(model.points)) {
            // Stored points are only applied when at least one value is non-zero
            if (model.points.any { it != 0f }) {
                // Assigned before addSticker, so the sticker already carries the stored values
                // when the view receives it.
                drawableSticker.matriValue = model.points
                fragment.binding.stickView.addSticker(drawableSticker)
                // The handling sticker can be null, so this guard keeps the logging from
                // dereferencing it.
                if (fragment.binding.stickView.handingSticker != null) {
                    Lg.log("onResourceReady1:${Gson().toJson(model.points)}")
                    Lg.log("onResourceReady2:${Gson().toJson(fragment.binding.stickView.handingSticker.matriValue)}")
                }
            } else {
                fragment.binding.stickView.addSticker(drawableSticker)
            }
        } else {
            fragment.binding.stickView.addSticker(drawableSticker)
        }
    }

}
