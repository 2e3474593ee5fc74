package statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View

/** The status bar of a page; every call takes a nullable activity (a detached fragment's) and then does nothing. */
object StatusBarUtils {
    /** The usual page: a light status bar with dark icons. */
    fun initStatusBar(activity: Activity?) {
        activity ?: return
        activity.window.statusBarColor = Color.WHITE
        setLightMode(activity)
    }

    /** Content drawn under a see-through status bar. */
    fun setTransparentForWindow(activity: Activity?) {
        val window = activity?.window ?: return
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** Dark status-bar icons, for light backgrounds. */
    fun setLightMode(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Light status-bar icons, for dark backgrounds. */
    fun setDarkMode(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
