/*
 * Throttles a View.OnClickListener, forwarding the clicked view only when more than interval
 * milliseconds (500 if null) have passed since the last forwarded click.
 */
package binding

import android.view.View

class ThrottledViewClickListener(
    private val interval: Int?,
    private val callback: View.OnClickListener
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    /**
     * 是否经过了足够的时间间隔
     *
     * @return true: 经过了足够的时间间隔，反之则false
     */
    private fun isIntervalElapsed(): Boolean {
        // 当前的触发时间
        val currentClickTime = System.currentTimeMillis()
        // 触发时间的间隔
        val elapsedTime: Long = currentClickTime - lastClickTime
        // 去除抖动, 间隔时间内(默认500毫秒)只响应一次点击事件
        return if (elapsedTime > (interval ?: 500)) {
            // 保存这次点击事件
            lastClickTime = currentClickTime
            // Rejected clicks leave lastClickTime unchanged, so with the default, clicks at 1000
            // and 1400 ms fire once, and a click at 1501 ms fires again.
            true
        } else {
            // 过于频繁, 丢弃此次点击事件
            false
        }
    }

    override fun onClick(v: View) {
        if (isIntervalElapsed()) callback.onClick(v)
    }

    companion object
}
