package util

import android.content.Context
import java.io.File

object FontPaths {
    /** The downloaded fonts' folder, ending in "/". */
    fun getFontDir(context: Context): String = File(context.filesDir, "fonts").absolutePath + File.separator

    /** True when the folder exists or could be made. */
    fun isDirReady(path: String): Boolean = File(path).let { it.isDirectory || it.mkdirs() }
}
