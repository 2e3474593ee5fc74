package com.velnerel.ddtz.module.main

import android.app.Application
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import com.velnerel.ddtz.module.base.MYBaseViewModel

/** The main screen's own state: the book whose more menu (and the dialogs it opens) is showing. */
class MainTabViewModel(app: Application) : MYBaseViewModel(app) {
    var currentBook: HandAccoutEntity? = null
}
