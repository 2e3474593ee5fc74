/*
 * Shows a close button and a WeChat login button; the login button calls
 * WeChatLoginPay.requestLogin with a success callback and a failure callback. On success, the
 * token's openid, the nickname and the avatar address are stored as the user through
 * TestConfigManager, a toast confirms, and the activity finishes. On failure the activity stays
 * open and shows an error toast, with a separate message for code 10002 and the code appended
 * otherwise.
 */
package com.velnerel.ddtz.module.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velnerel.ddtz.R
import com.welsalia.base.util.ActivityLauncher
import com.welsalia.common.TestConfigManager
import com.welsalia.common.data.bean.User
import com.welsalia.wechatloginpay.WeChatLoginPay
import toast.ToastUtils

/** Login with WeChat: the user WeChat gives is stored as the signed-in user and the page closes. */
class UserLoginActivity : AppCompatActivity() {

    companion object {
        fun start(any: Any) {
            ActivityLauncher.from(any).start(UserLoginActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_login)
        findViewById<android.view.View>(R.id.tv_close).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.btn_wechat_login).setOnClickListener { login() }
    }

    private fun login() {
        WeChatLoginPay.requestLogin({ (token, info), _ ->
            TestConfigManager.setUser(this, User(id = token.openid, nickName = info.nickname, avatarUrl = info.headimgurl))
            ToastUtils.show(this, "登录成功")
            finish()
        }, { code, _ ->
            ToastUtils.showError(this, if (code == 10002) "未安装微信，无法登录" else "登录失败（$code）")
        })
    }
}
