/*
 * Runs a WeChat login and an in-app payment through the WeChat open SDK from one shared singleton.
 * register must come first: it stores the app id and secret, creates the IWXAPI handle and
 * re-registers the app whenever WeChat sends its refresh broadcast. requestLogin and pay keep
 * their callbacks in fields and send a request; the activity that receives WeChat's reply passes
 * itself to handleIntent, which leads to onResp. A login reply whose state matches is exchanged
 * for an access token and then the user profile in two chained coroutines, and the outcome reaches
 * the stored callbacks on the main thread. Only one login and one pay callback are kept, so a
 * newer request replaces the older one.
 */
package com.welsalia.wechatloginpay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import api.SimpleHttpApi
import com.google.gson.reflect.TypeToken
import com.welsalia.common.util.SimpleHttpUtil
import com.welsalia.wechatloginpay.bean.WxPayBean
import com.welsalia.wechatloginpay.bean.WxTokenBean
import com.welsalia.wechatloginpay.bean.WxUserInfoBean
import com.squareup.moshi.Moshi
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logger.Lg
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.java.KoinJavaComponent
import java.security.SecureRandom

object WeChatLoginPay : IWXAPIEventHandler {

    /**
     * Set only by register; reading appid or secret before register throws
     * UninitializedPropertyAccessException, which would happen in fetchAccessToken.
     */
    private lateinit var appid: String
    private lateinit var secret: String
    private var wxApi: IWXAPI? = null
    /**
     * Assigned by requestLogin and never cleared, so a later reply can still reach the last
     * callback given.
     */
    private var successCallback: ((result: Pair<WxTokenBean, WxUserInfoBean>, accessToken: String) -> Unit)? =
        null
    private var failureCallback: ((errorCode: Int, t: Throwable) -> Unit)? = null
    private var payCallback: ((result: Boolean, errorCode: Int?, t: Throwable?) -> Unit)? = null
    /**
     * State sent with the pending login request; onResp clears it on the first successful reply,
     * so one state can be matched only once.
     */
    private var authState: String? = null
    private val secureRandom = SecureRandom()

    /**
     * Encodes 16 random bytes as lowercase hex, always 32 characters; %02x formats a negative byte
     * as its unsigned value, so -1 becomes "ff" and 10 becomes "0a".
     */
    private fun newAuthState(): String {
        val bytes = ByteArray(16)
        secureRandom.nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    fun register(context: Context, appID: String, secret: String) {
        this.secret = secret
        appid = appID
        wxApi = WXAPIFactory.createWXAPI(context, appID, true)
        wxApi?.registerApp(appID).also {
            Lg.d("register app success:$it")
        }
        // Re-register the app whenever WeChat asks for a refresh
        context.applicationContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                wxApi?.registerApp(appID)
            }
        }, IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP))
    }

    fun requestLogin(
        success: (result: Pair<WxTokenBean, WxUserInfoBean>, accessToken: String) -> Unit,
        failed: (errorCode: Int, t: Throwable) -> Unit,
    ) {

        // Reports code 10002 synchronously, without storing the callbacks.
        if (!isWxInstalled()) {
            failed.invoke(10002, Throwable("wx is not install"))
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // Stored before sendReq so onResp has something to compare the reply's state against.
        val state = newAuthState()
        authState = state
        req.state = state
        wxApi?.sendReq(req)
        successCallback = success
        failureCallback = failed
    }

    private fun isWxInstalled(): Boolean {
        // A null wxApi, meaning register was never called, counts as not installed, so login and
        // pay fail with 10002 instead of doing nothing.
        return wxApi?.isWXAppInstalled ?: false
    }

    /**
     * 微信支付
     */
    fun pay(
        info: WxPayBean, weChatPayCallback: ((result: Boolean, errorCode: Int?, t: Throwable?) -> Unit),
    ) {
        if (!isWxInstalled()) {
            weChatPayCallback.invoke(false, 10002, Throwable("wx is not install"))
            return
        }
        // Stored before sending so the reply in onResp finds this callback.
        payCallback = weChatPayCallback
        Lg.d("发起微信支付")
        val req = PayReq()
        req.appId = info.appId
        req.partnerId = info.partnerId
        req.prepayId = info.prepayId
        req.packageValue = info.packageValue
        req.nonceStr = info.nonceStr
        req.timeStamp = info.timeStamp
        req.sign = info.sign
        wxApi?.sendReq(req)
    }

    /**
     * The SDK parses the intent WeChat started the activity with and calls onReq or onResp; the
     * activity is finished either way.
     */
    fun handleIntent(act: Activity) {
        wxApi?.handleIntent(act.intent, this)
        act.finish()
    }

    override fun onReq(req: BaseReq) {
        Lg.d("req:$req")
    }

    override fun onResp(resp: BaseResp) {
        Lg.d("wechat resp errorCode:${resp.errCode} type:${resp.type}")
        // Only pay and auth replies are handled; any other type is logged and dropped.
        when (resp.type) {
            ConstantsAPI.COMMAND_PAY_BY_WX -> {
                //支付
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        payCallback?.invoke(true, null, null)
                    }

                    else -> {
                        // A cancel by the user becomes 10003; every other failure code is passed
                        // through unchanged and also written into the throwable's message.
                        payCallback?.invoke(false, when (resp.errCode) {
                            BaseResp.ErrCode.ERR_USER_CANCEL -> 10003
                            else -> resp.errCode
                        }, Throwable("code:${resp.errCode}"))
                    }
                }
            }

            ConstantsAPI.COMMAND_SENDAUTH -> {
                //登录
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        // The cast relies on the COMMAND_SENDAUTH type checked above.
                        val authResp = resp as SendAuth.Resp
                        val expectedState = authState
                        // Cleared before comparing, so a duplicate reply, or one arriving when no
                        // login was started (null), fails with 10000.
                        authState = null
                        if (expectedState == null || authResp.state != expectedState) {
                            Lg.e("微信登录失败: state mismatch")
                            failureCallback?.invoke(10000, Throwable("state mismatch"))
                            return
                        }
                        val code = authResp.code
                        Lg.d("微信登录成功")
                        // The one-time code is exchanged off this handler; the login callbacks
                        // fire later from the coroutines below.
                        fetchAccessToken(code)
                    }

                    else -> {
                        Lg.e("微信登录失败:$resp")
                        failureCallback?.invoke(when (resp.errCode) {
                            BaseResp.ErrCode.ERR_USER_CANCEL -> 10003
                            else -> resp.errCode
                        }, Throwable("code:${resp.errCode}"))
                    }
                }
            }
        }
    }

    private fun fetchAccessToken(code: String) {
        // MainScope starts the coroutine on the main thread; every error inside runCatching ends
        // in onFailure with code 10000.
        MainScope().launch {
            val request = SimpleHttpUtil.request("https://api.weixin.qq.com/sns/oauth2/access_token?")
                .set("appid", appid)
                .set("secret", secret)
                .set("grant_type", "authorization_code")
                .set("code", code)
            // Moshi and SimpleHttpApi are resolved from Koin on every call, so both must be
            // declared in the Koin graph.
            val moshi = KoinJavaComponent.inject(Moshi::class.java).value
            request.runCatching {
                val service = KoinJavaComponent.inject(SimpleHttpApi::class.java).value
                // Chooses GET, form POST or JSON POST by the request's method and json flag; the
                // GET and form branches turn each parameter value into a string.
                val retrofitResponse = if (method == SimpleHttpUtil.SimpleRequestMethod.Get) {
                    service.get(path,
                        paramsMap.mapValuesTo(mutableMapOf()) { it.value.toString() },
                        headers)
                } else if (!json) {
                    service.postForm(path,
                        paramsMap.mapValuesTo(mutableMapOf()) { it.value.toString() },
                        headers)
                } else {
                    service.postJson(path,
                        moshi.adapter<Map<String, Any>>(object : TypeToken<Map<String, Any>>() {}.type)
                            .toJson(paramsMap)
                            .toRequestBody("application/json".toMediaTypeOrNull()),
                        headers)
                }
                val code = retrofitResponse.code()
                val errorBodyString = retrofitResponse.message()
                // use closes the body after reading; a null body becomes a failure that carries
                // the HTTP code and message.
                val bodyString = retrofitResponse.body()?.use {
                    it.string()
                } ?: throw Throwable("httpCode: $code, httpMessage: $errorBodyString, response body is null")
                // A null parse result throws here, which runCatching turns into a failure.
                moshi.adapter(WxTokenBean::class.java).fromJson(bodyString)!!
            }.onSuccess {
                Lg.d("get access token")
                // Success is judged only by expires_in being exactly 7200; any other value,
                // including a missing one on an error reply, is a failure. An errcode of "40029"
                // is reported as 40029, while a null or non-numeric errcode becomes 10000.
                if (it.expires_in != 7200) {
                    Lg.e("get access token failed: 错误码:${it.errcode} ${it.errmsg}")
                    Lg.e("https://developers.weixin.qq.com/doc/oplatform/Return_codes/Return_code_descriptions_new.html")
                    // Keeps the callback on the main thread.
                    withContext(Dispatchers.Main) {
                        failureCallback?.invoke(it.errcode?.toIntOrNull() ?: 10000,
                            Throwable("err_msg:${it.errmsg}"))
                    }
                } else {
                    Lg.d("get access token success")
                    // Both steps share failureCallback, so the caller cannot tell a token failure
                    // from a profile failure except by code and message.
                    loadUserInfo(it)
                }
            }.onFailure {
                Lg.error(it, "get access token failed")
                withContext(Dispatchers.Main) {
                    failureCallback?.invoke(10000, it)
                }
            }
        }
    }

    private fun loadUserInfo(wxTokenBean: WxTokenBean) {
        MainScope().launch {
            // Missing token or openid are sent as empty strings, so the request still goes out and
            // the server's reply decides the outcome.
            val request = SimpleHttpUtil.request("https://api.weixin.qq.com/sns/userinfo?")
                .set("access_token", wxTokenBean.access_token ?: "")
                .set("openid", wxTokenBean.openid ?: "")
            val moshi = KoinJavaComponent.inject(Moshi::class.java).value
            request.runCatching {
                val service = KoinJavaComponent.inject(SimpleHttpApi::class.java).value
                val retrofitResponse = if (method == SimpleHttpUtil.SimpleRequestMethod.Get) {
                    service.get(path,
                        paramsMap.mapValuesTo(mutableMapOf()) { it.value.toString() },
                        headers)
                } else if (!json) {
                    service.postForm(path,
                        paramsMap.mapValuesTo(mutableMapOf()) { it.value.toString() },
                        headers)
                } else {
                    service.postJson(path,
                        moshi.adapter<Map<String, Any>>(object : TypeToken<Map<String, Any>>() {}.type)
                            .toJson(paramsMap)
                            .toRequestBody("application/json".toMediaTypeOrNull()),
                        headers)
                }
                val code = retrofitResponse.code()
                val errorBodyString = retrofitResponse.message()
                val bodyString = retrofitResponse.body()?.use {
                    it.string()
                } ?: throw Throwable("httpCode: $code, httpMessage: $errorBodyString, response body is null")
                // Same response handling as in fetchAccessToken: a null body or null parse becomes
                // a failure.
                moshi.adapter(WxUserInfoBean::class.java).fromJson(bodyString)!!
            }.onSuccess {
                Lg.d("user info:$it")
                withContext(Dispatchers.Main) {
                    // The caller gets the token bean, the profile and the access token, which is
                    // an empty string if the bean held none.
                    successCallback?.invoke(Pair(wxTokenBean, it), wxTokenBean.access_token ?: "")
                }
            }.onFailure {
                Lg.error(it, "get user info failed")
                withContext(Dispatchers.Main) {
                    // A profile failure of any kind reaches the caller as code 10000 with the
                    // caught throwable.
                    failureCallback?.invoke(10000, it)
                }
            }
        }
    }
}
