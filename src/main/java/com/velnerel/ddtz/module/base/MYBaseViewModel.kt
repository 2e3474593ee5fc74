package com.velnerel.ddtz.module.base

import android.app.Application
import com.welsalia.base.arch.BaseViewModel

/** The app's view models: BaseViewModel's execute and getApp. */
abstract class MYBaseViewModel(app: Application) : BaseViewModel(app)
