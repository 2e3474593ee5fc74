package com.velnerel.ddtz.module.set.feedback

import android.app.Application
import com.velnerel.ddtz.net.MainApi
import com.velnerel.ddtz.module.base.MYBaseViewModel

class FeedbackViewModel(app: Application, private val mainApi: MainApi) : MYBaseViewModel(app)
