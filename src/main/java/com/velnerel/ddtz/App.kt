package com.velnerel.ddtz

import app.di.AppModule
import com.velnerel.ddtz.module.splash.HotLaunchCallbacks
import com.welsalia.common.AhzyApplication
import com.welsalia.common.AppSettings
import com.welsalia.common.net.AhzyApi
import com.welsalia.common.util.SwitchUtil
import com.welsalia.wechatloginpay.WeChatLoginPay
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent

class App : AhzyApplication() {
    override fun onCreate() {
        super.onCreate()
        // A test process creates the application again for each test; the previous Koin goes first.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(AppModule.module)
        }
        WeChatLoginPay.register(this, AppSettings.get(this, "wechat_app_id")!!, AppSettings.get(this, "wechat_app_secret")!!)
        registerActivityLifecycleCallbacks(HotLaunchCallbacks())
        // Start-up: the remote switches and the audit materials; without a server both stay off.
        MainScope().launch {
            runCatching { SwitchUtil.load() }
            setAuditAdMaterialResp(runCatching { KoinJavaComponent.get(AhzyApi::class.java).getAuditAdMaterial() }.getOrNull())
            finishInit()
        }
    }
}
