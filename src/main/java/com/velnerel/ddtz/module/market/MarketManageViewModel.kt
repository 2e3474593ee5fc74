/*
 * An empty view model: only BaseViewModel's execute and getApp.
 */
package com.velnerel.ddtz.module.market

import android.app.Application
import com.velnerel.ddtz.module.base.MYBaseViewModel

class MarketManageViewModel(app: Application) : MYBaseViewModel(app)
