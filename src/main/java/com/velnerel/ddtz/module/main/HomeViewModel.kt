package com.velnerel.ddtz.module.main

import android.app.Application
import com.velnerel.ddtz.module.base.MYBaseViewModel

class HomeViewModel(app: Application) : MYBaseViewModel(app)
