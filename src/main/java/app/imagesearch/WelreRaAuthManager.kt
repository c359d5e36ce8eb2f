/*
 * Wraps the image search's token requests. apiService calls the service at the address in the
 * app's config, and tokens holds the last pair saved. refreshTokens treats a null result from
 * refreshAccessToken as success and reports the saved pair, or the error, to a listener.
 */
package app.imagesearch

import android.app.Activity
import android.content.SharedPreferences
import app.config.SearchUtils
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.ui.features.search_by_images.network.ApiService
import com.sylerel.medical.app.ui.features.search_by_images.network.TokenResponse
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gets the image-search tokens: refreshAccessToken exchanges the stored refresh token, or
 * authenticates anew, and the tokens it saves go to the listener.
 */
class WelreRaAuthManager(
    val ioDispatcher: CoroutineDispatcher,
    private val activity: Activity,
    private val okHttpClient: OkHttpClient
) {
    interface OnTokensListener {
        fun onError(error: String?, withLogout: Boolean)
        fun onResult(name: String?, accessToken: String, refreshToken: String)
    }

    /**
     * Created on first use from the activity, not at construction.
     */
    val sharedPreferences: SharedPreferences by lazy { MyApplication.getEncryptedSharedPreferences(activity) }

    /**
     * Built on first use, so the service address is read from the config at that moment, not at
     * construction.
     */
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(SearchUtils.getAppInstance().component.welreRaParams.serviceUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /**
     * Held only in memory, and null until saveTokens runs.
     */
    private var tokens: TokenResponse? = null

    fun saveTokens(accessToken: String, refreshToken: String) {
        tokens = TokenResponse(accessToken, refreshToken)
    }

    fun requireActivity(): Activity = activity

    /** Reports the new tokens, with [name], to [listener], or the error of a failed refresh. */
    suspend fun refreshTokens(name: String?, listener: OnTokensListener) {
        val error = refreshAccessToken(this)
        val saved = tokens
        // Success needs both a null error and saved tokens. With no error but no tokens, the
        // listener gets onError(null, false).
        if (error == null && saved != null) {
            listener.onResult(name, saved.accessToken, saved.refreshToken)
        } else {
            // withLogout is always false from this path.
            listener.onError(error, false)
        }
    }
}
