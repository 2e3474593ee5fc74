/*
 * Two view models; neither adds any field or method to its base class.
 */
package com.velnerel.ddtz.module.book.brush

import android.app.Application
import com.velnerel.ddtz.module.base.MYBaseViewModel

class BrushListViewModel(app: Application) : MYBaseViewModel(app)

class BrushManageViewModel(app: Application) : MYBaseViewModel(app)
