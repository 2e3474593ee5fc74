package com.velnerel.ddtz.module.book.album

import android.app.Application
import android.os.Bundle
import com.velnerel.ddtz.module.base.MYBaseViewModel

class CutoutImageViewModel(app: Application, private val arguments: Bundle?) : MYBaseViewModel(app)
