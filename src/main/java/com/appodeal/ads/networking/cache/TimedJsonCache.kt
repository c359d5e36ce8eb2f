package com.appodeal.ads.networking.cache

import com.appodeal.ads.JsonCache
import com.appodeal.ads.storage.KeyValueStorage
import com.appodeal.ads.utils.Log
import org.json.JSONObject

/**
 * Implementation of the [JsonCache] which stores data in a key-value storage and returns null when it is expired
 * TTL (time to live) can be specified in initialization data using "wst" field. Default value is 24 hours.
 *
 * @param key a key to identify data to store
 * @param storage a key-value storage where the data is stored.
 */
internal class TimedJsonCache(
    private val key: String,
    private val storage: KeyValueStorage
) : JsonCache {

    /**
     * Read failures are logged and treated as a cache miss.
     */
    override fun load(): JSONObject? {
        return try {
            val (cachedValue, timestamp, ttl) = storage.get<JSONObject>(key)
            val now = System.currentTimeMillis()
            // The entry expires once the milliseconds since it was written exceed the stored ttl;
            // expired or empty entries are removed.
            if (cachedValue == null || (now - timestamp) > ttl) {
                storage.remove(key)
                return null
            }

            cachedValue
        } catch (e: Throwable) {
            Log.log(e)
            null
        }
    }

    override fun save(value: JSONObject) {
        val now = System.currentTimeMillis()
        // The ttl comes from the saved JSON's own "wst" field, or 86400000 when that field is
        // absent.
        val wst = value.optInt("wst", 86400000)
        storage.put(
            key = key,
            value = value.toString(),
            ttlSeconds = wst,
            currentTime = now,
        )
    }

}
