/*
 * The backend's HTTP interface and the single entry point the view models use to call it. request
 * takes the current ApiService from ApiClient, runs one suspend call on it, and folds the outcome
 * into a NetworkResult. Code 200 gives SUCCESS with the data, any other code gives ERROR with the
 * server's msg, and a thrown exception gives ERROR with its message. ApiClient rebuilds the
 * Retrofit client whenever AppConfig.baseUrl differs from the URL it last built with.
 */
package com.garrilix.common.network

import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.IdiomItem
import com.garrilix.common.bean.ToolCollectIdiomBean
import com.garrilix.common.bean.ToolDictionaryHomeBean
import com.garrilix.common.bean.ToolIdiomAnalysisBean
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.common.model.videoshow.YiDunVerifyModel
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The backend's answer: code 200 carries data, any other code is a refusal with its reason. */
class ApiResponse<T>(val code: Int, val msg: String?, val data: T?)

interface ApiService {
    @GET("idiom/home")
    suspend fun home(): ApiResponse<ToolDictionaryHomeBean.Result>

    @GET("idiom/analysis")
    suspend fun analysis(@Query("id") id: String, @Query("refer_type") referType: String): ApiResponse<ToolIdiomAnalysisBean.Result>

    /**
     * Retrofit requires FormUrlEncoded on any method whose parameters use Field.
     */
    @FormUrlEncoded
    @POST("idiom/collect")
    suspend fun collect(@Field("id") id: String): ApiResponse<ToolCollectIdiomBean.Result>

    @GET("idiom/allusion")
    suspend fun allusion(): ApiResponse<IdiomItem>

    @GET("user/redPaper")
    suspend fun redPaper(): ApiResponse<RedPaperModel.Result>

    @FormUrlEncoded
    @POST("withdraw/apply")
    suspend fun withdraw(@Field("type") type: String, @Field("id") id: String, @Field("pay") pay: String,
                         @Field("packageid") packageId: String): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("order/submit")
    suspend fun submitOrder(@Field("withdrawId") withdrawId: String, @Field("pay") pay: String,
                            @Field("validateCode") validateCode: String): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("verify/captcha")
    suspend fun verifyCaptcha(@Field("validate") validate: String, @Field("captchaId") captchaId: String): ApiResponse<YiDunVerifyModel.Result>

    @FormUrlEncoded
    @POST("verify/phone")
    suspend fun verifyPhone(@Field("token") token: String, @Field("accessToken") accessToken: String): ApiResponse<YiDunVerifyModel.Result>

    @FormUrlEncoded
    @POST("wechat/token")
    suspend fun wechatToken(@Field("code") code: String, @Field("grant_type") grantType: String): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("wechat/bind")
    suspend fun wechatBind(@Field("access_token") accessToken: String): ApiResponse<Map<String, Any>>

    @GET("alipay/authInfo")
    suspend fun alipayAuthInfo(): ApiResponse<Map<String, Any>>

    @FormUrlEncoded
    @POST("alipay/bind")
    suspend fun alipayBind(@Field("result_status") resultStatus: String, @Field("auth_code") authCode: String,
                           @Field("user_id") userId: String): ApiResponse<Map<String, Any>>
}

object ApiClient {
    /**
     * The empty string never equals a real base URL, so the first access always builds the client.
     */
    private var url = ""
    private lateinit var api: ApiService

    /** The client for the current base URL setting. */
    val service: ApiService
        /**
         * Synchronized so that two threads cannot rebuild at once, and url and api always belong
         * to the same build.
         */
        @Synchronized get() {
            val base = AppConfig.baseUrl
            if (base != url) {
                // Retrofit's builder throws if the base URL does not end in a slash, which makes
                // that a rule for the api.base.url setting.
                api = Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build()
                    .create(ApiService::class.java)
                url = base
            }
            return api
        }
}

/** Calls the backend: SUCCESS with the data, or ERROR with the refusal's or the failure's message. */
suspend fun <T> request(call: suspend ApiService.() -> ApiResponse<T>): NetworkResult<T> = try {
    // The service is fetched on every call, so a changed base URL takes effect with the next
    // request.
    val response = ApiClient.service.call()
    // SUCCESS can still carry null data when the backend sends code 200 without a body. Callers
    // check data, not only status.
    if (response.code == 200) NetworkResult(Status.SUCCESS, response.data)
    else NetworkResult(Status.ERROR, null, response.msg)
} catch (e: Exception) {
    // Network failures and JSON parse errors both end up here, with the exception's message as the
    // reason.
    NetworkResult(Status.ERROR, null, e.message)
}
