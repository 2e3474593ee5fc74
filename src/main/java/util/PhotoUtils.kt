/*
 * Lists image paths from MediaStore's external store, newest first and flagged true, after one
 * leading entry with an empty path and a false flag.
 */
package util

import android.app.Application
import android.provider.MediaStore
import com.velnerel.ddtz.data.bean.AlbumBean

object PhotoUtils {
    /** The camera entry, then the device's images, newest first. */
    fun loadPhotos(app: Application): List<AlbumBean> {
        val photos = mutableListOf(AlbumBean("", false))
        app.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with a null path are skipped.
                cursor.getString(0)?.let { photos.add(AlbumBean(it, true)) }
            }
        }
        return photos
    }
}
