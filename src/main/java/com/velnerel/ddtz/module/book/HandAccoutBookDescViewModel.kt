package com.velnerel.ddtz.module.book

import android.app.Application
import android.os.Bundle
import com.velnerel.ddtz.module.base.MYBaseViewModel

class HandAccoutBookDescViewModel(app: Application, private val arguments: Bundle?) : MYBaseViewModel(app)
