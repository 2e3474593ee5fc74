/*
 * Serves as the banner's Indicator: getParams asks for a wrap-content size at the bottom centre,
 * 10 dp above the edge, and onMeasure sizes the view to fit pagerCount dots. initIndicatorCount
 * measures again because the width depends on the count, while onPageSelected only redraws.
 */
package com.velnerel.ddtz.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.to.aboomy.pager2banner.Indicator

/** A row of dots under a banner: one per page, the selected page's dot solid white, the others faint. */
class IndicatorView(context: Context) : View(context), Indicator {
    private val density = resources.displayMetrics.density
    private val radius = 3 * density
    private val gap = 8 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var pagerCount = 0
        private set
    var currentPosition = 0
        private set

    override fun getView(): View = this

    override fun getParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = (10 * density).toInt() }

    override fun initIndicatorCount(pagerCount: Int, currentPosition: Int) {
        this.pagerCount = pagerCount
        this.currentPosition = currentPosition
        requestLayout()
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        currentPosition = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example at density 2: radius is 6 px and gap is 16 px, so 3 pages measure 3*12 + 2*16 =
        // 68 px wide, plus 1, and 13 px high. Zero pages give a 1 px width.
        val width = if (pagerCount == 0) 0f else pagerCount * 2 * radius + (pagerCount - 1) * gap
        setMeasuredDimension(width.toInt() + 1, (2 * radius).toInt() + 1)
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until pagerCount) {
            paint.color = if (i == currentPosition) Color.WHITE else Color.argb(110, 255, 255, 255)
            // Centres sit one diameter plus one gap apart, the first one radius from the left
            // edge.
            canvas.drawCircle(radius + i * (2 * radius + gap), radius, radius, paint)
        }
    }
}
