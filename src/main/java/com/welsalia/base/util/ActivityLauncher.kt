/*
 * A Builder holds its host, which is a Fragment, View or Context, and gathers extras in its own
 * Bundle. start turns the host into a Context, preferring an Activity found by unwrapping
 * ContextWrappers, and sends one Intent. For a fragment class the extras travel nested under
 * PageActivity.FRAGMENT_ARGS next to its class name; other classes receive them as plain extras.
 */
package com.welsalia.base.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Opens a page: ActivityLauncher.from(host).putExtras(bundle).start(cls). An Activity class is started directly;
 * a Fragment class opens inside PageActivity, which hands it the extras as its arguments.
 */
object ActivityLauncher {

    fun from(host: Any): Builder = Builder(host)

    class Builder internal constructor(private val host: Any) {
        private val extras = Bundle()

        fun putExtras(bundle: Bundle?): Builder = apply { bundle?.let { extras.putAll(it) } }

        // Null removes the key, and a type outside this list throws IllegalArgumentException. The
        // order matters, so a String is stored as a String, not as Serializable.
        fun putExtra(key: String, value: Any?): Builder = apply {
            when (value) {
                null -> extras.remove(key)
                is Boolean -> extras.putBoolean(key, value)
                is Int -> extras.putInt(key, value)
                is Long -> extras.putLong(key, value)
                is Float -> extras.putFloat(key, value)
                is Double -> extras.putDouble(key, value)
                is String -> extras.putString(key, value)
                is Bundle -> extras.putBundle(key, value)
                is Parcelable -> extras.putParcelable(key, value)
                is Serializable -> extras.putSerializable(key, value)
                else -> throw IllegalArgumentException("unsupported extra $key")
            }
        }

        fun start(cls: Class<*>) {
            val context = contextOf(host)
            val intent = if (Fragment::class.java.isAssignableFrom(cls)) {
                Intent(context, PageActivity::class.java).putExtra(PageActivity.FRAGMENT_CLASS, cls.name)
                    .putExtra(PageActivity.FRAGMENT_ARGS, extras)
            } else {
                Intent(context, cls).putExtras(extras)
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * A Fragment must be attached, since requireActivity throws otherwise.
     */
    private fun contextOf(host: Any): Context = when (host) {
        is Fragment -> host.requireActivity()
        is View -> host.context
        is Context -> host
        else -> throw IllegalArgumentException("no context in $host")
    }.let { unwrap(it) }

    private fun unwrap(context: Context): Context {
        var c = context
        while (c !is Activity && c is ContextWrapper && c.baseContext != null) c = c.baseContext
        // Without an Activity in the chain, the given context comes back unchanged rather than its
        // innermost base.
        return if (c is Activity) c else context
    }
}
