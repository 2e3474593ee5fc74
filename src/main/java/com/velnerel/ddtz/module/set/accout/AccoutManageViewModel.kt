package com.velnerel.ddtz.module.set.accout

import android.app.Application
import com.velnerel.ddtz.module.base.MYBaseViewModel

class AccoutManageViewModel(app: Application) : MYBaseViewModel(app)
