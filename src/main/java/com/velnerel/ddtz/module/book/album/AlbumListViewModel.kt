/*
 * Holds the album list, the cutout flag and the single selected photo for AlbumListFragment.
 */
package com.velnerel.ddtz.module.book.album

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.velnerel.ddtz.data.bean.AlbumBean
import com.velnerel.ddtz.module.base.MYBaseListViewModel
import com.velnerel.ddtz.net.MainApi

import util.PhotoUtils

class AlbumListViewModel(app: Application,private val bundle: Bundle, private val mainApi: MainApi) : MYBaseListViewModel<AlbumBean>(app) {

    private val application: Application = app

    /**
     * The flag defaults to false when the key is missing, which sends a confirmed photo to the
     * sticker path.
     */
    val isCutout = bundle.getBoolean("intent_cutout",false)

    val selectedPhoto = MutableLiveData<AlbumBean>()


    private val selectedPath = MutableLiveData<String>().apply {
        this.value = ""
    }

    /**
     * Loads the photos through PhotoUtils with the application context.
     */
    override suspend fun loadItems(): List<AlbumBean> {
        return PhotoUtils.loadPhotos(application)
    }

}
