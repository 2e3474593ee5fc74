/*
 * Holds no state; AboutUsFragment only binds it to its layout.
 */
package com.velnerel.ddtz.module.set.about

import android.app.Application
import com.welsalia.base.arch.BaseViewModel

class AboutUsViewModel(private val app: Application) : BaseViewModel(app) {

}
