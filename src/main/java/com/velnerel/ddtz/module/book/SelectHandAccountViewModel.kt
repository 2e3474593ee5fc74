package com.velnerel.ddtz.module.book

import android.app.Application
import com.velnerel.ddtz.module.base.MYBaseViewModel

class SelectHandAccountViewModel(app: Application) : MYBaseViewModel(app)
