package com.welsalia.common.module.mine.vip

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.welsalia.base.arch.BaseViewModel
import com.welsalia.common.TestConfigManager
import com.welsalia.common.data.bean.GoodInfoWrap
import com.welsalia.common.data.bean.PayOrder
import com.welsalia.common.net.AhzyApi
import org.koin.java.KoinJavaComponent

/**
 * The VIP purchase page's view model: the goods on sale, the selected one, and the signed-in user's VIP state,
 * which only the server's word changes.
 */
open class AhzyVipViewModel(app: Application) : BaseViewModel(app) {
    val goodList = MutableLiveData<List<GoodInfoWrap>>()
    val selectGood = MutableLiveData<GoodInfoWrap>()
    val isVip = MutableLiveData(TestConfigManager.getUser(app)?.mStatus == true)

    private val api: AhzyApi get() = KoinJavaComponent.get(AhzyApi::class.java)

    /** The ids of two more variables of the good row layout, with getBindingLongValue and getBindingValue; none. */
    open fun getBindingVariableIds(): Pair<Int, Int>? = null

    open fun getBindingLongValue(): Any? = null

    open fun getBindingValue(): Any? = null

    /** Loads the goods on sale; goods the server hides (displaySwitch false) are not listed. */
    open fun loadData() {
        execute { api.getGoodList("BUY_DURATION") }.onSuccess { list ->
            goodList.value = list.orEmpty().filter { it.displaySwitch != false }.map { GoodInfoWrap(it) }
        }
    }

    /** An order of the selected good for the signed-in user, for the pay channel. */
    fun createOrder(payType: String): Execution<PayOrder> {
        val good = selectGood.value?.goodInfo
        val userId = TestConfigManager.getUser(getApp())?.id
        return execute {
            api.createOrder(good!!.id, userId!!, payType)
        }
    }

    /** After a paid answer: the order counts only when the server has it paid; then the VIP state is fetched. */
    fun confirmPaid(orderNo: String): Execution<Boolean> = execute {
        api.queryOrder(orderNo).paid && fetchVipState()
    }

    /** Asks the server whether the signed-in user is VIP and keeps its answer. */
    fun recheckVip(): Execution<Boolean> = execute { fetchVipState() }

    private suspend fun fetchVipState(): Boolean {
        val user = TestConfigManager.getUser(getApp()) ?: throw IllegalStateException("not signed in")
        val vip = api.getVipState(user.id.orEmpty()).vip
        TestConfigManager.setUser(getApp(), user.copy(mStatus = vip))
        isVip.postValue(vip)
        return vip
    }
}
