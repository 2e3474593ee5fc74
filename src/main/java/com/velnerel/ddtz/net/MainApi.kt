/*
 * Declares the Retrofit endpoints for resource, font and feedback calls; every method is a suspend
 * function called from a coroutine. Methods that return a model or list have their body parsed by
 * the converter and throw on a non-2xx status. Methods that return Response<ResponseBody> leave
 * the status check and body parsing to the caller. Several resource queries take the same type and
 * packetSha pair.
 */
package com.velnerel.ddtz.net

import com.welsalia.common.data.bean.Feedback
import com.velnerel.ddtz.data.bean.FontDataModel
import com.velnerel.ddtz.data.bean.ResClassifyTypeModel

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MainApi {


    /**
     * A failed status surfaces as an exception here, not as a Response, because the return type is
     * the parsed list.
     */
    @GET("/resourceManage/app/resource_level/type")
    suspend fun getType(@Query("type") type: String, @Query("packetSha") packetSha: String): List<ResClassifyTypeModel>

    @GET("/resourceManage/app/resource_level/resource")
    suspend fun getResource(@Query("typeId") type: Long): Response<ResponseBody>

    /**
     * Because the path uses encoded = true, a caller can pass a path containing slashes without it
     * being escaped. The field and header maps default to empty.
     */
    @FormUrlEncoded
    @POST("{path}")
    suspend fun postFormData(
        @Path("path", encoded = true) url: String,
        @FieldMap fieldMap: Map<String, String> = mapOf(),
        @HeaderMap headers: Map<String, String> = mapOf()
    ): Response<ResponseBody>

    @GET("/resourceManage/app/resource_level/seconds")
    suspend fun getSeconds(@Query("typeId") type: Long): Response<ResponseBody>

    @GET("/resourceManage/app/resource_level/getCutImg")
    suspend fun getCutImage(@Query("resourceInfoId") resourceInfoId: Long): Response<ResponseBody>

    @GET("/resourceManage/app/resource_level/cover")
    suspend fun getCoverResource(@Query("type") type: String, @Query("packetSha") packetSha: String): Response<ResponseBody>

    @GET("/resourceManage/app/resource_level/first")
    suspend fun getFirstResource(@Query("type") type: String, @Query("packetSha") packetSha: String): Response<ResponseBody>

    @GET("/resourceManage/app/resource_level/seconds/typeName")
    suspend fun getSecondsByTypeName(@Query("type") type: String, @Query("packetSha") packetSha: String, @Query("typeName") typeName: String): Response<ResponseBody>

    /**
     * Returns the parsed FontDataModel directly and takes no query parameters.
     */
    @GET("/app-centre/app/hand_write/v2/fonts")
    suspend fun getFonts(): FontDataModel

    @GET("/resourceManage/app/resource_level/market")
    suspend fun getMarketResource(@Query("type") type: String, @Query("packetSha") packetSha: String): Response<ResponseBody>

    /** 意见反馈 */
    @POST("/product-config/app/app_opinion_feedback/app")
    suspend fun postFeedback(@Body feedback: Feedback): Any
}
