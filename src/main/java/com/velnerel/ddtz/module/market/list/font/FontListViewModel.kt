package com.velnerel.ddtz.module.market.list.font

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.velnerel.ddtz.data.bean.FontTypeModel
import com.velnerel.ddtz.net.MainApi
import com.velnerel.ddtz.module.base.MYBaseListViewModel

/** The fonts of one tab: the catalogue's fonts whose category is the tab's position. */
class FontListViewModel(app: Application, private val arguments: Bundle?, private val mainApi: MainApi) : MYBaseListViewModel<FontTypeModel>(app) {

    val position = arguments?.getInt(FontListFragment.INTENT_POSITION) ?: 0

    /** The last load's error text; the list is then empty. */
    val error = MutableLiveData<String?>()

    override suspend fun loadItems(): List<FontTypeModel> = mainApi.getFonts().fonts.filter { it.category == position }

    override fun refresh() {
        execute { loadItems() }
            .onSuccess { error.value = null; dataList().value = it }
            .onError { error.value = it.message ?: it.toString(); dataList().value = emptyList() }
    }
}
