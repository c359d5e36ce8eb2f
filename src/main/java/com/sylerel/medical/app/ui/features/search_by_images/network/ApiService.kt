/*
 * Retrofit calls for the image search: authenticate or refresh to obtain a token, upload an image
 * to get a task id, then fetch that task's result. The protected, upload and result calls send the
 * token as the raw Authorization header value, so callers supply the whole header text.
 */
package com.sylerel.medical.app.ui.features.search_by_images.network

import androidx.annotation.Keep
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

@Keep
interface ApiService {

    @POST("/auth")
    suspend fun authenticate(@Body authData: AuthData): Response<AuthResponse>

    @POST("/refresh")
    suspend fun refreshToken(@Query("refresh_token") refreshToken: String): Response<RefreshTokenResonse>

    @GET("/protected")
    suspend fun accessProtected(@Header("Authorization") token: String): Response<Any>

    @Multipart
    @POST("/upload_image/")
    suspend fun uploadImage(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part
    ): Response<UploadResponse>

    /**
     * Unlike the other calls this one is not suspend and returns a Call, which the caller must
     * execute or enqueue itself.
     */
    @GET("/result/{task_id}")
    fun getResult(
        @Header("Authorization") token: String,
        @Path("task_id") taskId: String
    ): Call<TaskResultResponse>

}
