package com.appodeal.ads.networking.cache

import com.appodeal.ads.JsonCache
import com.appodeal.ads.storage.PersistentStorage
import com.appodeal.ads.utils.Log
import org.json.JSONObject

/**
 * Implementation of the [JsonCache] which stores data of initialization data.
 * @param storage a a key-value storage where the data is stored.
 */
internal class InitResponseCache(private val storage: PersistentStorage) : JsonCache {

    /**
     * Read failures are logged and treated as an empty cache; an empty entry is removed.
     */
    override fun load(): JSONObject? {
        return try {
            val (cachedValue) = storage.get<JSONObject>(KEY_INIT_RESPONSE)
            if (cachedValue == null) {
                storage.remove(KEY_INIT_RESPONSE)
            }
            cachedValue
        } catch (e: Throwable) {
            Log.log(e)
            null
        }
    }

    override fun save(value: JSONObject) {
        // Saved with ttl Int.MAX_VALUE, and load ignores both the timestamp and the ttl.
        storage.put(
            key = KEY_INIT_RESPONSE,
            value = value.toString(),
            ttlSeconds = Int.MAX_VALUE,
            currentTime = System.currentTimeMillis()
        )
    }

    private companion object {
        const val KEY_INIT_RESPONSE = "init_response"
    }
}
