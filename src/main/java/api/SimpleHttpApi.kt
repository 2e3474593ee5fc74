/*
 * Declares Retrofit calls to an address the caller gives, each with caller headers. Each returns
 * the raw response body, so the caller reads the status and the content.
 */
package api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** Plain requests to full addresses; the answer is left to the caller. */
interface SimpleHttpApi {
    @GET
    suspend fun get(@Url path: String, @QueryMap params: MutableMap<String, String>, @HeaderMap headers: Map<String, String>): Response<ResponseBody>

    @FormUrlEncoded
    @POST
    suspend fun postForm(@Url path: String, @FieldMap params: MutableMap<String, String>, @HeaderMap headers: Map<String, String>): Response<ResponseBody>

    @POST
    suspend fun postJson(@Url path: String, @Body body: RequestBody, @HeaderMap headers: Map<String, String>): Response<ResponseBody>
}
