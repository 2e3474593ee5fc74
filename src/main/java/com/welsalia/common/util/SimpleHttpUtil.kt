package com.welsalia.common.util

import android.app.Application
import com.welsalia.common.AppSettings
import org.koin.java.KoinJavaComponent
import java.net.URI

/**
 * Describes a plain request to a full address (api.SimpleHttpApi carries it out): request(url).set(key, value)...
 * A setting named after the address's host (server.properties) points its requests at another server.
 */
object SimpleHttpUtil {

    enum class SimpleRequestMethod { Get, Post }

    fun request(url: String, method: SimpleRequestMethod = SimpleRequestMethod.Get, json: Boolean = false) =
        SimpleRequest(redirect(url).trimEnd('?'), method, json)

    private fun redirect(url: String): String {
        val host = URI(url).host ?: return url
        val base = AppSettings.get(KoinJavaComponent.get(Application::class.java), host) ?: return url
        return base.trimEnd('/') + url.substringAfter(host)
    }

    class SimpleRequest(val path: String, val method: SimpleRequestMethod, val json: Boolean) {
        val paramsMap = linkedMapOf<String, Any>()
        val headers = linkedMapOf<String, String>()

        fun set(key: String, value: String): SimpleRequest = apply { paramsMap[key] = value }
    }
}
