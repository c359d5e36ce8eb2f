package app.imagesearch

import app.config.SearchUtils
import com.google.gson.Gson
import com.sylerel.medical.app.ui.features.search_by_images.network.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Each invoke builds a new OkHttp client and Retrofit instance, and reads the base URL from
 * welreRaParams at call time.
 */
class ApiServiceProvider(private val repository: WelreRaRepository) : () -> ApiService {
    override fun invoke(): ApiService {

        val okHttpClient = OkHttpClient.Builder().build()

        val retrofit = Retrofit.Builder()
            .baseUrl(SearchUtils.getAppInstance().component.welreRaParams.serviceUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
        return retrofit.create(ApiService::class.java)
    }

}
