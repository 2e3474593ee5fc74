package com.velnerel.ddtz.wxapi

/** WeChat opens this page with its answer to a pay request; it is handled as the login answer is, then closed. */
class WXPayEntryActivity : WXEntryActivity()
