/*
 * Draws each stroke into an offscreen ARGB_8888 bitmap as the finger moves, and onDraw only copies
 * that bitmap, so earlier strokes persist without being redrawn. Each event paints just its newest
 * segment with the current colour, eraser mode and brushSize, then restarts the path at the touch
 * point. A size change copies the old bitmap onto a new one at the top left. A shrink crops it,
 * and growth leaves the new area blank.
 */
package com.velnerel.ddtz.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The page's free-hand layer: a finger draws strokes of brushSize px in color, or erases them. */
class GraffitiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.BLACK
    }
    private var layer: Bitmap? = null
    private var layerCanvas: Canvas? = null
    private val path = Path()

    private var brushSize = 2

    fun getBrushSize(): Int = brushSize

    fun setBrushSize(size: Int) {
        brushSize = size
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    fun setEraser(erase: Boolean) {
        // CLEAR makes the pixels the stroke covers transparent in the layer instead of painting
        // them.
        paint.xfermode = if (erase) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w <= 0 || h <= 0) return
        val old = layer
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { layerCanvas = Canvas(it) }
        old?.let { layerCanvas?.drawBitmap(it, 0f, 0f, null) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view returns false, so it does not take the gesture.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                path.reset()
                path.moveTo(event.x, event.y)
                // The tenth-of-a-pixel segment makes a plain tap leave a round dot.
                path.lineTo(event.x + 0.1f, event.y)
            }
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            else -> {}
        }
        paint.strokeWidth = brushSize.toFloat()
        layerCanvas?.drawPath(path, paint)
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            path.reset()
            path.moveTo(event.x, event.y)
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        layer?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }
}
