package com.welsalia.common

import android.content.Context
import java.util.Properties

/** The settings file the app ships (assets/server.properties): server addresses and environment. */
object AppSettings {
    private var settings: Properties? = null

    fun get(context: Context, key: String): String? {
        val loaded = settings ?: Properties().also { p ->
            context.assets.open("server.properties").use { p.load(it) }
            settings = p
        }
        return loaded.getProperty(key)
    }
}
