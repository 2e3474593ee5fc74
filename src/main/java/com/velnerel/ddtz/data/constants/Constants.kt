package com.velnerel.ddtz.data.constants

import android.Manifest

object Constants {
    /** Reading and writing files. */
    val MANIFEST_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Taking pictures. */
    val MANIFEST_PERMISSIONS2 = arrayOf(Manifest.permission.CAMERA)
}
