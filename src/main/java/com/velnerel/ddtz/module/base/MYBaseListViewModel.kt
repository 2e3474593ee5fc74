package com.velnerel.ddtz.module.base

import android.app.Application
import androidx.lifecycle.MutableLiveData

/** A view model holding one list, loaded whole by loadItems on refresh. */
abstract class MYBaseListViewModel<T>(app: Application) : MYBaseViewModel(app) {
    private val items = MutableLiveData<List<T>>(emptyList())

    abstract suspend fun loadItems(): List<T>

    fun dataList(): MutableLiveData<List<T>> = items

    fun getItemList(): List<T> = items.value.orEmpty()

    /** Loads the list off the main thread and publishes it. */
    open fun refresh() {
        execute { loadItems() }.onSuccess { items.value = it }
    }
}
