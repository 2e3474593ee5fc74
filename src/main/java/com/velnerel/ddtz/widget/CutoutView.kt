/*
 * toView fits the bitmap centred inside the view with its aspect ratio kept, and imageRect is the
 * bitmap's area in view coordinates, which bounds every touch. onDraw shades the part of imageRect
 * outside selection. getCutoutBitmap maps selection back through the inverse of toView to crop the
 * bitmap. setImage and each size change rebuild toView and reset selection, so a drag made before
 * a resize is lost.
 */
package com.velnerel.ddtz.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** Shows a photo fitted in the view; a drag marks the rectangle to keep (at first the whole photo). */
class CutoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.parseColor("#D9466B")
    }
    private val shadePaint = Paint().apply { color = Color.argb(120, 0, 0, 0) }
    private val toView = Matrix()
    private val imageRect = RectF()
    /**
     * Start of the current drag, already clamped to imageRect.
     */
    private var startX = 0f
    private var startY = 0f
    private var bitmap: Bitmap? = null

    /** The kept part in view coordinates. */
    val selection = RectF()

    fun setImage(bitmap: Bitmap?) {
        this.bitmap = bitmap
        layoutImage()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = layoutImage()

    private fun layoutImage() {
        val b = bitmap ?: return
        // Example: a 2000x1000 bitmap in a 1000x1000 view is scaled by 0.5 and centred, so
        // imageRect becomes (0, 250, 1000, 750).
        toView.setRectToRect(RectF(0f, 0f, b.width.toFloat(), b.height.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        imageRect.set(0f, 0f, b.width.toFloat(), b.height.toFloat())
        toView.mapRect(imageRect)
        selection.set(imageRect)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Clamping to imageRect keeps selection inside the photo even when the finger leaves it.
        val x = event.x.coerceIn(imageRect.left, imageRect.right)
        val y = event.y.coerceIn(imageRect.top, imageRect.bottom)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = x
                startY = y
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // The selection changes only when the drag spans more than one pixel on both axes,
                // so a tap or a straight line keeps the previous one. Sorting the corners allows
                // dragging in any direction.
                if (Math.abs(x - startX) > 1 && Math.abs(y - startY) > 1) {
                    selection.set(minOf(startX, x), minOf(startY, y), maxOf(startX, x), maxOf(startY, y))
                }
            }
        }
        invalidate()
        return true
    }

    /** The marked part of the photo at the photo's own resolution, or null without a photo. */
    fun getCutoutBitmap(): Bitmap? {
        val b = bitmap ?: return null
        val inverse = Matrix()
        toView.invert(inverse)
        val r = RectF(selection)
        inverse.mapRect(r)
        // In the example above, selection (0, 250, 500, 500) maps back to (0, 0, 1000, 500). The
        // bounds keep the crop inside the bitmap and at least 1x1; toInt truncation can drop a
        // fraction of a pixel at the edges.
        val left = r.left.toInt().coerceIn(0, b.width - 1)
        val top = r.top.toInt().coerceIn(0, b.height - 1)
        val w = r.width().toInt().coerceIn(1, b.width - left)
        val h = r.height().toInt().coerceIn(1, b.height - top)
        return Bitmap.createBitmap(b, left, top, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        val b = bitmap ?: return
        canvas.drawBitmap(b, toView, null)
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, selection.top, shadePaint)
        canvas.drawRect(imageRect.left, selection.bottom, imageRect.right, imageRect.bottom, shadePaint)
        canvas.drawRect(imageRect.left, selection.top, selection.left, selection.bottom, shadePaint)
        canvas.drawRect(selection.right, selection.top, imageRect.right, selection.bottom, shadePaint)
        canvas.drawRect(selection, framePaint)
    }
}
