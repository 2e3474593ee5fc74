/*
 * Stamps go into an offscreen ARGB_8888 bitmap that onDraw copies; a size change copies the old
 * bitmap onto a new one at the top left. count keeps running across strokes, so a new stroke
 * continues the colour cycle where the last one ended.
 */
package com.velnerel.ddtz.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The page's pattern layer: a finger leaves a trail of dots brushSize px wide, one per brushSize of travel, colours in turn. */
class PatternView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val colors = intArrayOf(Color.parseColor("#F48FB1"), Color.parseColor("#FDD835"), Color.parseColor("#4FC3F7"))
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var layer: Bitmap? = null
    private var layerCanvas: Canvas? = null
    private var lastX = 0f
    private var lastY = 0f
    private var count = 0

    private var brushSize = 45

    fun getBrushSize(): Int = brushSize

    fun setBrushSize(size: Int) {
        brushSize = size
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w <= 0 || h <= 0) return
        val old = layer
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { layerCanvas = Canvas(it) }
        old?.let { layerCanvas?.drawBitmap(it, 0f, 0f, null) }
    }

    private fun stamp(x: Float, y: Float) {
        // Example: the fourth stamp has count 3, and 3 % 3 = 0 picks the first colour again.
        paint.color = colors[count++ % colors.size]
        layerCanvas?.drawCircle(x, y, brushSize / 2f, paint)
        lastX = x
        lastY = y
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> stamp(event.x, event.y)
            // Distance is measured from the last stamp, not the last event: with brushSize 45 and
            // events 20 px apart, a dot falls at every third event, 60 px on. Consecutive dots in
            // a stroke are thus at least brushSize apart.
            MotionEvent.ACTION_MOVE -> if (Math.hypot((event.x - lastX).toDouble(), (event.y - lastY).toDouble()) >= brushSize) {
                stamp(event.x, event.y)
            }
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        layer?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }
}
