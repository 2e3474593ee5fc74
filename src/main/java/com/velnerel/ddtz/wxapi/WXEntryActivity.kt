package com.velnerel.ddtz.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.welsalia.wechatloginpay.WeChatLoginPay

/** WeChat opens this page with its answer to a login request; WeChatLoginPay handles it and closes the page. */
open class WXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeChatLoginPay.handleIntent(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        WeChatLoginPay.handleIntent(this)
    }
}
