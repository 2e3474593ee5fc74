package dimen

import android.content.Context

/** dp to whole pixels on this screen. */
fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
