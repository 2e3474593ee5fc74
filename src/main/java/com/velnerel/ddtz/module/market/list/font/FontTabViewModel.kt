/*
 * Holds the selected font tab position as LiveData, starting at 0, for the pager listener to
 * write.
 */
package com.velnerel.ddtz.module.market.list.font

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.velnerel.ddtz.module.base.MYBaseViewModel

class FontTabViewModel(app: Application) : MYBaseViewModel(app) {
    val tabIndex = MutableLiveData(0)
}
