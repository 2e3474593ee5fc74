package com.welsalia.common.data.bean

import androidx.databinding.ObservableBoolean
import com.welsalia.wechatloginpay.bean.WxPayBean

/** A good on the member page and whether it is the selected one. */
data class GoodInfoWrap(val goodInfo: GoodInfo, val select: ObservableBoolean = ObservableBoolean(false))

/** An order of a good: wxPay (WeChat) or orderInfo (the other pay channel) is what the channel's SDK pays. */
data class PayOrder(val orderNo: String, val paid: Boolean = false, val wxPay: WxPayBean? = null, val orderInfo: String? = null)

/** A user's VIP state as the server knows it. */
data class VipState(val userId: String? = null, val vip: Boolean = false)
