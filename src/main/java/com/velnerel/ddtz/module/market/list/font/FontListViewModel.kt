package com.velnerel.ddtz.module.market.list.font

import android.app.Application
import android.os.Bundle
import com.velnerel.ddtz.net.MainApi
import com.velnerel.ddtz.module.base.MYBaseViewModel

class FontListViewModel(app: Application, private val arguments: Bundle?, private val mainApi: MainApi) : MYBaseViewModel(app)
