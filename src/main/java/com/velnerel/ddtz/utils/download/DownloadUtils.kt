package com.velnerel.ddtz.utils.download

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import download.DownloadListener
import okhttp3.OkHttpClient
import okhttp3.Request
import util.FontPaths
import java.io.File

/**
 * Downloads a font file into FontPaths' folder under the file name the address ends with (the place the font
 * screens look for it), on a worker thread; the listener hears of it on the main thread.
 */
class DownloadUtils(private val activity: FragmentActivity?) {

    fun download(url: String?, listener: DownloadListener) {
        val main = Handler(Looper.getMainLooper())
        val dir = activity?.let { FontPaths.getFontDir(it) }
        val name = url?.substringAfterLast('/')?.substringBefore('?')
        if (dir == null || url == null || name.isNullOrEmpty()) {
            main.post { listener.onFailure("下载地址无效") }
            return
        }
        main.post { listener.onStart() }
        Thread {
            val target = File(dir, name)
            val part = File(dir, "$name.part")
            try {
                target.parentFile?.mkdirs()
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        main.post { listener.onFailure("下载失败：${response.code}") }
                        return@Thread
                    }
                    val total = body.contentLength()
                    var done = 0L
                    var shown = -1
                    body.byteStream().use { input ->
                        part.outputStream().use { out ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                out.write(buffer, 0, n)
                                done += n
                                val percent = if (total > 0) (done * 100 / total).toInt() else 0
                                if (percent != shown && percent < 100) {
                                    shown = percent
                                    main.post { listener.onProgress(percent) }
                                }
                            }
                        }
                    }
                    if (!part.renameTo(target)) throw java.io.IOException("cannot write $target")
                    main.post {
                        listener.onProgress(100)
                        listener.onFinish(target.absolutePath)
                    }
                }
            } catch (e: Exception) {
                part.delete()
                main.post { listener.onFailure("下载失败：${e.message}") }
            }
        }.start()
    }

    companion object {
        private val client by lazy { OkHttpClient() }
    }
}
