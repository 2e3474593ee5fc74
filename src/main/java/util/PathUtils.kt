package util

import android.content.Context
import android.os.Environment
import java.io.File

object PathUtils {
    /** The folder where the app saves pictures (made if missing). */
    fun getPictureDir(context: Context): String {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        dir.mkdirs()
        return dir.absolutePath
    }
}
