/*
 * Stores the config response JSON under one fixed key in the key-value storage. save writes its
 * string form with the largest Int TTL and the current time. load returns the stored object,
 * removes the key when nothing is stored, and logs any thrown error and returns null.
 */
package com.appodeal.ads.networking.cache

import com.appodeal.ads.JsonCache
import com.appodeal.ads.storage.KeyValueStorage
import com.appodeal.ads.utils.Log
import org.json.JSONObject

/**
 * Implementation of the [JsonCache] which stores configs response data
 * @param storage a a key-value storage where the data is stored.
 */
internal class ConfigResponseCache(private val storage: KeyValueStorage) :
    JsonCache {

    override fun load(): JSONObject? {
        return try {
            // Destructuring takes only the first component, so load does not check the stored
            // timestamp or TTL here.
            val (cachedValue) = storage.get<JSONObject>(KEY_CONFIG_RESPONSE)
            if (cachedValue == null) {
                storage.remove(KEY_CONFIG_RESPONSE)
            }
            cachedValue
        } catch (e: Throwable) {
            Log.log(e)
            null
        }
    }

    override fun save(value: JSONObject) {
        storage.put(
            key = KEY_CONFIG_RESPONSE,
            value = value.toString(),
            ttlSeconds = Int.MAX_VALUE,
            currentTime = System.currentTimeMillis()
        )
    }

    private companion object {
        const val KEY_CONFIG_RESPONSE = "config_response"
    }
}
