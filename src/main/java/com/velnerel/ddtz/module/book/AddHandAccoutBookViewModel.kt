package com.velnerel.ddtz.module.book

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.velnerel.ddtz.data.bean.ResourcesItemModel
import com.velnerel.ddtz.data.event.SelectCoverModelEvent
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import com.velnerel.ddtz.module.base.MYBaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Making a book, or editing the one handed in under EDIT_ENTITY: its name and cover, and all books for the sort
 * dialog. A tapped cover comes as SelectCoverModelEvent and goes on to the page's CoverSelectListener.
 */
class AddHandAccoutBookViewModel(app: Application, private val arguments: Bundle?) : MYBaseViewModel(app) {

    interface CoverSelectListener {
        fun onCoverSelected(resourcesItemModel: ResourcesItemModel)
    }

    companion object {
        /** The argument holding the book to edit (a HandAccoutEntity). */
        const val EDIT_ENTITY = "editEntity"
    }

    val editEntity: HandAccoutEntity? = arguments?.getParcelable(EDIT_ENTITY)

    val bookName = MutableLiveData<String>(editEntity?.name)

    val selectedCover = MutableLiveData<ResourcesItemModel>(
        editEntity?.let { ResourcesItemModel(it.iconName.orEmpty(), 0, it.icon.orEmpty()) })

    val bookList = mutableListOf<HandAccoutEntity>()

    private var coverSelectListener: CoverSelectListener? = null

    init {
        EventBus.getDefault().register(this)
    }

    fun setCoverSelectListener(listener: CoverSelectListener) {
        coverSelectListener = listener
    }

    @Subscribe
    fun onSelectCover(event: SelectCoverModelEvent) {
        coverSelectListener?.onCoverSelected(event.item)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }
}
