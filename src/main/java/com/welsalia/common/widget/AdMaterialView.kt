/*
 * Lays the material image over the whole view, with a skip or close label at its top end. The
 * caller decides what a tap on the image or on the label does, through onClick and onClose.
 */
package com.welsalia.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.welsalia.topon.TopOnGlobalCallBack
import dimen.dpToPx

/** The app's own ad material (an image) shown in an ad's place: a tap on it calls onClick, its close button onClose. */
@SuppressLint("ViewConstructor")
class AdMaterialView(
    context: Context,
    adType: TopOnGlobalCallBack.AdType,
    material: String?,
    onClose: () -> Unit,
    onClick: () -> Unit,
) : FrameLayout(context) {
    init {
        addView(ImageView(context).apply {
            // The image fills the view and is cropped to it, so the material's aspect ratio need
            // not match the view's.
            scaleType = ImageView.ScaleType.CENTER_CROP
            setOnClickListener { onClick() }
            Glide.with(context).load(material).into(this)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val dp10 = dpToPx(context, 10)
        addView(TextView(context).apply {
            // Only the SPLASH ad type reads 跳过 (skip); every other type reads 关闭 (close).
            text = if (adType == TopOnGlobalCallBack.AdType.SPLASH) "跳过" else "关闭"
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#80000000"))
            setPadding(dp10, dp10 / 2, dp10, dp10 / 2)
            setOnClickListener { onClose() }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP).apply {
            // With dp10 as 10 dp, the label sits 10 dp from the end edge and 40 dp below the top,
            // with 10 dp by 5 dp of padding.
            setMargins(dp10, dp10 * 4, dp10, dp10)
        })
    }
}
