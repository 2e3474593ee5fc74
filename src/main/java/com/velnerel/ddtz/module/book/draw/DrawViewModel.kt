/*
 * A view model that adds no state or behaviour to its base class.
 */
package com.velnerel.ddtz.module.book.draw

import android.app.Application
import com.velnerel.ddtz.module.base.MYBaseViewModel

class DrawViewModel(app: Application) : MYBaseViewModel(app)
