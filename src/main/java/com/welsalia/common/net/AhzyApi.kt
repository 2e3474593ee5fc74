package com.welsalia.common.net

import com.welsalia.common.data.bean.AppVersion
import com.welsalia.common.data.bean.AuditAdMaterialResp
import com.welsalia.common.data.bean.GoodInfo
import com.welsalia.common.data.bean.PayOrder
import com.welsalia.common.data.bean.User
import com.welsalia.common.data.bean.VipState
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The framework's server: remote config and switches, version, audit materials, goods, users. */
interface AhzyApi {
    /** The switches and configs for a channel and app state, as key to text. */
    @GET("/app/config")
    suspend fun getAppConfig(@Query("channel") channel: String, @Query("appState") appState: String?): Map<String, String>

    @GET("/app/version")
    suspend fun getAppVersion(@Query("channel") channel: String): AppVersion

    @GET("/app/audit_material")
    suspend fun getAuditAdMaterial(): AuditAdMaterialResp

    /** The goods of a product id and purchase type. */
    @GET("/goods/list")
    suspend fun buyDuration(@Query("productId") productId: String, @Query("type") type: String): List<GoodInfo>?

    @GET("/user/info")
    suspend fun getUserInfo(@Query("userId") userId: String): User

    /** The goods of a purchase type that no product id limits (the member page's goods). */
    @GET("/goods/list")
    suspend fun getGoodList(@Query("type") type: String): List<GoodInfo>?

    /** An order of a good for a user, signed for the pay channel ("wechat" or "alipay"). */
    @FormUrlEncoded
    @POST("/order/create")
    suspend fun createOrder(@Field("goodId") goodId: Long, @Field("userId") userId: String, @Field("payType") payType: String): PayOrder

    @GET("/order/query")
    suspend fun queryOrder(@Query("orderNo") orderNo: String): PayOrder

    @GET("/vip/state")
    suspend fun getVipState(@Query("userId") userId: String): VipState
}
