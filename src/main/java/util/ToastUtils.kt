package util

import android.content.Context

/** The Java side's toast: the same short toast as toast.ToastUtils. */
object ToastUtils {
    @JvmStatic
    fun show(context: Context?, msg: String?) = toast.ToastUtils.show(context, msg)
}
