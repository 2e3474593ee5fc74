/*
 * Groups Android permission names into arrays: one for storage access and one for the camera.
 */
package com.velnerel.ddtz.data.constants

import android.Manifest

object Constants {
    /** Reading and writing files. */
    val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Taking pictures. */
    val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
}
