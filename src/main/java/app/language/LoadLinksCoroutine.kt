package app.language

import android.app.Application
import app.adapter.async.RetrofitBuilder
import app.api.ApiClientHolder
import app.api.LinksApi
import app.config.SearchUtils
import app.links.ActionDispatcher
import app.log.FileUtils
import app.log.LinkManager
import app.log.Logger2
import app.remoteconfig.RemoteConfigLoader
import app.imagesearch.LogMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sylerel.medical.app.data.models.StaticData
import network.gson.GsonBodyConverterFactory
import okhttp3.OkHttpClient
import java.util.Objects
import java.util.concurrent.TimeUnit

/** Coroutine function: loads links data, sets up API, then triggers load */
class LoadLinksCoroutine(
    private val application: Application
) {
    suspend fun execute() {
        val context = application

        // Stored JSON, or the bundled asset when nothing is stored
        var jsonString = StaticData.linksJson
        if (jsonString.isEmpty()) {
            jsonString = FileUtils.readAssetString(context, "links_v2.json") ?: ""
        }

        try {
            // When jsonString came from StaticData.linksJson the strings are equal, so this reparses
            // only if no links are loaded. The asset fallback always differs from an empty stored
            // value and is parsed.
            if (LinkManager.links.isEmpty() || StaticData.linksJson != jsonString) {
                val type = object : TypeToken<List<app.links.LinksHelperItem>>() {}.type
                Logger2.info("LinksHelper", LanguageLoadLogMessage(jsonString, 4))
                val links = Gson().fromJson<List<app.links.LinksHelperItem>>(jsonString, type)
                LinkManager.links = links
                // The parsed text is stored, so the next run reads it back and skips parsing while
                // links stay loaded.
                StaticData.linksJson = jsonString
                StaticData.saveLinks(context, SearchUtils.getAppInstance().appScope)
            }
        } catch (e: JsonSyntaxException) {
            // Malformed JSON leaves LinkManager.links unchanged; the API setup below still runs.
            Logger2.error("LinksHelper", e, LogMessage(jsonString, 12))
        }

        // Create the links API client once
        if (ApiClientHolder.api == null) {
            // Double-checked lock: the outer test avoids locking once the client exists; the inner
            // one stops two callers from both building a client.
            synchronized(ApiClientHolder::class.java) {
                if (ApiClientHolder.api == null) {
                    val gson = GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        .create()
                    val httpClient = OkHttpClient.Builder()
                        .connectTimeout(10L, TimeUnit.SECONDS).build()

                    val builder = RetrofitBuilder()
                    builder.baseUrl(RemoteConfigLoader.instance!!.promoLinksUrl.ifEmpty { "https://api.example/commonlinks/" })
                    if (gson == null) {
                        throw NullPointerException("gson == null")
                    }
                    val converterFactory = GsonBodyConverterFactory(gson)
                    builder.converterFactories.add(converterFactory)
                    Objects.requireNonNull(httpClient, "client == null")
                    builder.callFactory = httpClient

                    ApiClientHolder.api = builder.build().create(LinksApi::class.java)
                }
            }
        }

        // Trigger the load call
        val call = ApiClientHolder.api.load()
        // The response is handled later by ActionDispatcher; execute returns before the load
        // completes.
        call.enqueue(ActionDispatcher(context, 16))
    }
}
