/*
 * Writes debug and error lines under one fixed tag. A null message is logged as the text "null",
 * and error also logs the throwable's stack trace.
 */
package logger

import android.util.Log

/** The app's debug log. */
object Lg {
    private const val TAG = "ddtz"

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun log(msg: String?) = d(msg)

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }

    @JvmStatic
    fun error(t: Throwable?, msg: String?) {
        Log.e(TAG, msg.toString(), t)
    }
}
