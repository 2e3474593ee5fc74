/*
 * Wraps a no-argument callback as a click listener that runs it only when more than interval
 * milliseconds (500 if null) have passed since the last accepted click.
 */
package binding

import android.view.View

class ThrottledClickListener(
    private val interval: Int?,
    private val callback: () -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    private fun isIntervalElapsed(): Boolean {
        val currentClickTime = System.currentTimeMillis()
        val elapsedTime = currentClickTime - lastClickTime
        return if (elapsedTime > (interval ?: 500)) {
            lastClickTime = currentClickTime
            true
        } else false
    }

    override fun onClick(v: View) {
        if (isIntervalElapsed()) callback()
    }

    companion object
}
