/*
 * Keeps the pages of one book for a list screen. loadData runs the DAO query through execute, puts
 * the rows into the base class's dataList and then calls the listener, so the screen can redraw
 * its edit button from the new list. The model registers with EventBus when created and
 * unregisters in onCleared, so pages changed elsewhere trigger the same reload on the main thread.
 * The edit-mode and all-selected flags, both false at first, are only held here; the screen reads
 * and sets them.
 */
package com.velnerel.ddtz.module.book

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.velnerel.ddtz.data.event.UpdateHandAccountDescListEvent
import com.velnerel.ddtz.db.HandAccoutDataBase
import com.velnerel.ddtz.db.entity.HandAccountDescEntity
import com.velnerel.ddtz.module.base.MYBaseListViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The pages of the book given by intent_hand_account_id / intent_hand_account_name, with the list's edit mode and
 * selection; reloads when UpdateHandAccountDescListEvent says the pages changed.
 */
class HandAccoutBookDescViewModel(app: Application, private val arguments: Bundle?) :
    MYBaseListViewModel<HandAccountDescEntity>(app) {

    /** Told after each load. */
    interface Listener {
        fun bindEditButton()
    }

    private var listener: Listener? = null
    private val editMode = MutableLiveData(false)
    private val allSelected = MutableLiveData(false)

    init {
        EventBus.getDefault().register(this)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun editMode(): MutableLiveData<Boolean> = editMode

    fun allSelected(): MutableLiveData<Boolean> = allSelected

    /**
     * Bundle.getLong gives 0 for a missing key, and a missing bundle also gives 0, so the query
     * then asks for the pages of book 0.
     */
    fun handAccountId(): Long = arguments?.getLong("intent_hand_account_id") ?: 0L

    fun handAccountName(): String? = arguments?.getString("intent_hand_account_name")

    override suspend fun loadItems(): List<HandAccountDescEntity> =
        HandAccoutDataBase.getDataBase().getHandAccoutDescDao().getDescList(handAccountId())

    fun loadData() {
        execute { loadItems() }.onSuccess {
            dataList().value = it
            listener?.bindEditButton()
        }
    }

    /**
     * Routing refresh through loadData means a refresh also calls bindEditButton.
     */
    override fun refresh() = loadData()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDescListChanged(event: UpdateHandAccountDescListEvent) = loadData()

    override fun onCleared() {
        // Unregistering before super stops events from reaching a cleared model.
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }
}
