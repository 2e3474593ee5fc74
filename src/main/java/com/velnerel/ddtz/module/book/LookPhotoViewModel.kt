package com.velnerel.ddtz.module.book

import android.app.Application
import android.os.Bundle
import com.velnerel.ddtz.db.entity.HandAccountDescEntity
import com.velnerel.ddtz.module.base.MYBaseViewModel

/** The page shown by the page viewer (intent_hand_account_desc) and its book's name (intent_hand_account_name). */
class LookPhotoViewModel(app: Application, private val arguments: Bundle?) : MYBaseViewModel(app) {
    val accountName: String? = arguments?.getString("intent_hand_account_name")
    val desc: HandAccountDescEntity? = arguments?.getParcelable("intent_hand_account_desc")
}
