package com.velnerel.ddtz.module.book.text

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.velnerel.ddtz.data.bean.FontColorBean
import com.velnerel.ddtz.data.bean.FontSizeBean
import com.velnerel.ddtz.data.bean.FontTypeModel
import com.velnerel.ddtz.net.MainApi
import com.velnerel.ddtz.module.base.MYBaseViewModel
import com.xiaopo.flying.sticker.data.BPStickerModel
import logger.Lg

/**
 * The text editor's state: the text being made (stickerData), the built-in colours and sizes, the fonts from the
 * server, and the presets the editor opened it with (intent_font_size, intent_font_color, intent_font_path).
 */
class AddTextViewModel(app: Application, private val arguments: Bundle?, private val mainApi: MainApi) : MYBaseViewModel(app) {

    interface Callback {
        fun onDataUpdated()
    }

    private var callback: Callback? = null

    var colorList: List<FontColorBean> = emptyList()

    var sizeList: List<FontSizeBean> = emptyList()

    var fontTypes: List<FontTypeModel> = emptyList()

    val stickerData = MutableLiveData(BPStickerModel())

    /** The text is a new sticker (it edits none). */
    val updateFlag = false

    val fontSize: Float = arguments?.getFloat("intent_font_size", 17f) ?: 17f

    val selectedColor: String? = arguments?.getString("intent_font_color")

    val fontFilePath: String = arguments?.getString("intent_font_path") ?: ""

    fun bindCallback(callback: Callback) {
        this.callback = callback
    }

    /** Loads the font list from the server, then tells the callback. */
    fun loadData() {
        execute { mainApi.getFonts() }
            .onSuccess {
                fontTypes = it.fonts
                callback?.onDataUpdated()
            }
            .onError { Lg.error(it, "font list") }
    }
}
