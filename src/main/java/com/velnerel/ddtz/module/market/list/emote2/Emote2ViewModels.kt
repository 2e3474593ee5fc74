/*
 * Two view models that add no state to BaseViewModel's execute and getApp.
 */
package com.velnerel.ddtz.module.market.list.emote2

import android.app.Application
import com.velnerel.ddtz.module.base.MYBaseViewModel

class Emote2ListViewModel(app: Application) : MYBaseViewModel(app)

class Emote2TabViewModel(app: Application) : MYBaseViewModel(app)
