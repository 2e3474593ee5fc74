/*
 * Part of the stand-in for the customised sticker-view library com.xiaopo.flying.sticker (not served): the saved
 * form of one sticker on a page (type 1 image at photoPath, type 2 text), as the page's sticker JSON holds it.
 */
package com.xiaopo.flying.sticker.data

class BPStickerModel {
    var type: Int = 0
    var photoPath: String? = null
    var px: Float = 0f
    var py: Float = 0f
    var flippedHorizontally: Boolean = false
    var points: FloatArray = FloatArray(0)
    var textCont: String = ""
    var textColor: String = "#333333"
    var textSize: Int = 17
    var textFamily: String = ""
    var update: Boolean = false
}
