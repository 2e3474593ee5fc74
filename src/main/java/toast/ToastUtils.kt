/*
 * Shows short toasts, finding a Context from whatever host is passed. The error, info and warning
 * variants all show the same plain toast.
 */
package toast

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.koin.java.KoinJavaComponent

/** Short toasts; the host is a Fragment, a Context or a View (anything else: the app's context). */
object ToastUtils {
    @JvmStatic
    fun show(host: Any?, msg: CharSequence?) {
        Toast.makeText(contextOf(host), msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showError(host: Any?, msg: CharSequence?) = show(host, msg)

    @JvmStatic
    fun showInfo(host: Any?, msg: CharSequence?) = show(host, msg)

    @JvmStatic
    fun showWarning(host: Any?, msg: CharSequence?) = show(host, msg)

    /**
     * A Fragment that is not attached to a context, or any other kind of host, falls back to the
     * Context bound in Koin.
     */
    private fun contextOf(host: Any?): Context = when (host) {
        is Fragment -> host.context
        is Context -> host
        is View -> host.context
        else -> null
    } ?: KoinJavaComponent.get(Context::class.java)
}

/**
 * Extension form of show, for calling inside a Fragment.
 */
fun Fragment.showToast(msg: CharSequence?) = ToastUtils.show(this, msg)
