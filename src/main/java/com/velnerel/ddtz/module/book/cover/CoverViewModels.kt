/*
 * Two view models; neither adds any field or method to its base class.
 */
package com.velnerel.ddtz.module.book.cover

import android.app.Application
import com.velnerel.ddtz.module.base.MYBaseViewModel

class CoverListViewModel(app: Application) : MYBaseViewModel(app)

class CoverManageViewModel(app: Application) : MYBaseViewModel(app)
