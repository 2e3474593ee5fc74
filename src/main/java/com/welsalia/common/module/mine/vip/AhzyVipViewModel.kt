package com.welsalia.common.module.mine.vip

import android.app.Application
import com.welsalia.base.arch.BaseViewModel

/** The VIP purchase page's view model. */
open class AhzyVipViewModel(app: Application) : BaseViewModel(app)
