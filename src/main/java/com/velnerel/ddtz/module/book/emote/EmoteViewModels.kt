/*
 * Two view models; neither adds any field or method to its base class.
 */
package com.velnerel.ddtz.module.book.emote

import android.app.Application
import com.velnerel.ddtz.module.base.MYBaseViewModel

class EmoteListViewModel(app: Application) : MYBaseViewModel(app)

class EmoteTabViewModel(app: Application) : MYBaseViewModel(app)
