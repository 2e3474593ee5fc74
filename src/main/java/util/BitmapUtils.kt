package util

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {
    /** Writes bitmap as a PNG to filePath; false when there is nothing to write or writing fails. */
    fun saveBitmap(context: Context, bitmap: Bitmap?, filePath: String, fileName: String): Boolean {
        bitmap ?: return false
        val file = File(filePath)
        file.parentFile?.mkdirs()
        return runCatching { FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            .getOrDefault(false)
    }
}
