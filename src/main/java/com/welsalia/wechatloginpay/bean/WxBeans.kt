package com.welsalia.wechatloginpay.bean

/** A WeChat pay order as the server signs it; WeChatLoginPay.pay sends it to WeChat. */
data class WxPayBean(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String,
)

/** WeChat's access-token answer; expires_in is 7200 when the code was good, else errcode/errmsg tell why. */
data class WxTokenBean(
    val access_token: String? = null,
    val expires_in: Int? = null,
    val refresh_token: String? = null,
    val openid: String? = null,
    val scope: String? = null,
    val unionid: String? = null,
    val errcode: String? = null,
    val errmsg: String? = null,
)

/** The WeChat user's public profile. */
data class WxUserInfoBean(
    val openid: String? = null,
    val nickname: String? = null,
    val sex: Int? = null,
    val province: String? = null,
    val city: String? = null,
    val country: String? = null,
    val headimgurl: String? = null,
    val privilege: List<String>? = null,
    val unionid: String? = null,
)
