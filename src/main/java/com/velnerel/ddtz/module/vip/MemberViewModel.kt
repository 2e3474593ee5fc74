/*
 * Holds the state for a membership purchase screen: a fixed list of purchase notices, the selected
 * index, two coupon-pay flags read from the launching Bundle, and LiveData for the good and its
 * price. It also resolves a product id by looking up the current flavor in a JSON map.
 */
package com.velnerel.ddtz.module.vip

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.welsalia.common.TestConfigManager
import com.welsalia.common.data.bean.GoodInfo
import com.welsalia.common.module.mine.vip.AhzyVipViewModel
import com.velnerel.ddtz.data.bean.PayVipBean
import com.squareup.moshi.Moshi
import org.koin.java.KoinJavaComponent

class MemberViewModel(app: Application, bundle: Bundle) : AhzyVipViewModel(app) {
    private val payVipSource = PayVipList()
    /**
     * Read once at construction; PayVipList builds a new list on each access, so this field keeps
     * one snapshot.
     */
    val vipList: List<PayVipBean> = payVipSource.payVipList

    val selectedIndex = MutableLiveData(0)
    val couponPay = MutableLiveData(bundle.getBoolean("intent_coupon_pay", false))

    /**
     * Reads the same Bundle key and default as couponPay, so both start equal but are separate
     * LiveData that can diverge.
     */
    val couponPayState = MutableLiveData(bundle.getBoolean("intent_coupon_pay", false))

    val goodInfo = MutableLiveData<GoodInfo>()
    val price = MutableLiveData<Double>()

    /** Looks up the id configured for the current channel. */
    val channelProductId: String
        get() {
            // The JSON is parsed again on every read of this property.
            val type = object : TypeToken<Map<String, String>>() {}.type
            val map: Map<String, String>? = KoinJavaComponent.inject<Moshi>(Moshi::class.java).value
                .adapter<Map<String, String>>(type).fromJson(
                    "{\"test\":\"YOUR_TEST_ID\", " +
                            "\"xiaomi\":\"YOUR_XIAOMI_ID\", " +
                            "\"oppo\":\"YOUR_OPPO_ID\", " +
                            "\"vivo\":\"YOUR_VIVO_ID\", " +
                            "\"huawei\":\"YOUR_HUAWEI_ID\", " +
                            "\"baidu\":\"YOUR_TEST_ID\", " +
                            "\"qq\":\"YOUR_QQ_ID\"}"
                )
            // Both assertions throw NullPointerException if parsing yields null or the flavor is
            // not one of the seven keys; for example, a flavor of "qq" returns that key's value.
            return map!![TestConfigManager.getFlavor(getApp())]!!
        }

    private var action: ViewModelAction? = null

    fun setViewModelAction(viewModelAction: ViewModelAction) {
        action = viewModelAction
    }


    interface ViewModelAction

}
