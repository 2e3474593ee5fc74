package com.velnerel.ddtz.module.book.album

import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle
import com.velnerel.ddtz.module.base.MYBaseViewModel
import util.BitmapUtils
import util.PathUtils
import java.io.File
import java.io.IOException

/** The cut-out screen's photo (intent_photo_path) and the saving of the kept part. */
class CutoutImageViewModel(app: Application, private val arguments: Bundle?) : MYBaseViewModel(app) {

    val photoPath: String? = arguments?.getString("intent_photo_path")

    /** Writes the kept part as a PNG in the pictures folder; the result is its path. */
    fun save(bitmap: Bitmap) = execute {
        val name = "cutout_${System.currentTimeMillis()}.png"
        val file = File(PathUtils.getPictureDir(getApp()), name)
        if (!BitmapUtils.saveBitmap(getApp(), bitmap, file.absolutePath, name)) throw IOException("cannot write $file")
        file.absolutePath
    }
}
