/*
 * Four view models with no state or methods of their own; each offers only BaseViewModel's execute
 * and getApp.
 */
package com.velnerel.ddtz.module.market.list

import android.app.Application
import com.velnerel.ddtz.module.base.MYBaseViewModel

class MBackdropListViewModel(app: Application) : MYBaseViewModel(app)

class MBrushListViewModel(app: Application) : MYBaseViewModel(app)

class MCoverListViewModel(app: Application) : MYBaseViewModel(app)

class MPasterListViewModel(app: Application) : MYBaseViewModel(app)
