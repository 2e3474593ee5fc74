package com.welsalia.common.net

import com.welsalia.common.data.bean.AppVersion
import com.welsalia.common.data.bean.AuditAdMaterialResp
import com.welsalia.common.data.bean.GoodInfo
import com.welsalia.common.data.bean.User
import retrofit2.http.GET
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
}
