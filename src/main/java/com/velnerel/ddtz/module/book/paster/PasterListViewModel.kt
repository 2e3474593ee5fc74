/*
 * A view model that adds no state or behaviour to its base class.
 */
package com.velnerel.ddtz.module.book.paster

import android.app.Application
import com.velnerel.ddtz.module.base.MYBaseViewModel

class PasterListViewModel(app: Application) : MYBaseViewModel(app)
