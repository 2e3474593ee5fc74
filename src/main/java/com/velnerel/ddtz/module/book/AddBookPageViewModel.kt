package com.velnerel.ddtz.module.book

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.velnerel.ddtz.db.HandAccoutDataBase
import com.velnerel.ddtz.db.entity.HandAccountDescEntity
import com.velnerel.ddtz.module.base.MYBaseViewModel

/**
 * The page editor's state. The arguments name the book (intent_hand_account_id / intent_hand_account_name) and,
 * for a saved page edited again, the page (intent_hand_account_desc).
 */
class AddBookPageViewModel(app: Application, private val arguments: Bundle?) : MYBaseViewModel(app) {

    /** The page edited again, or null for a new page. */
    val editDesc: HandAccountDescEntity? = arguments?.getParcelable("intent_hand_account_desc")

    /** The edited page's row id; 0 for a new page. */
    val descId: Long = editDesc?.id ?: 0L

    val createTime: Long = editDesc?.createTime ?: System.currentTimeMillis()

    /** The book the page goes into (0: none chosen yet). */
    var accountId: Long = editDesc?.accountId ?: arguments?.getLong("intent_hand_account_id") ?: 0L

    var accountName: String? = arguments?.getString("intent_hand_account_name")

    /** The drawing tool: 0 none (stickers are handled), 1 pattern, 2 marker, 3 eraser, 4 pen. */
    val toolType = MutableLiveData(0)

    val brushSize = MutableLiveData<Int>()

    /** The book's pages saved so far. */
    val pageList = MutableLiveData<List<HandAccountDescEntity>>()

    /** The presets the text editor opens with: the last text's size, colour and font file. */
    var textSize = 17f
    var textColor: String? = null
    var textFamily: String? = null

    fun loadPages() {
        val id = accountId
        if (id <= 0) return
        execute { HandAccoutDataBase.getDataBase().getHandAccoutDescDao().getDescList(id) }
            .onSuccess { pageList.value = it }
    }
}
