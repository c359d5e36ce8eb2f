package com.sylerel.medical.app.ads.adsnetworks.crosspromo.helper

import android.content.Context
import app.log.Logger2
import org.json.JSONArray
import java.io.File

/**
 * Sources of the cross-promo banner list: the remote string, the copy saved from it, the raw
 * resource bundled with the app.
 */
object JsonHelper {
    private const val TAG = "JsonHelper"
    private const val FILE_NAME = "ads_cross.json"

    /**
     * The string itself when it is a non-empty JSON list, else null.
     */
    fun getJsonObject(jsonString: String?): String? {
        if (jsonString.isNullOrEmpty()) return null
        return try {
            if (JSONArray(jsonString).length() > 0) jsonString else null
        } catch (e: Exception) {
            Logger2.error(TAG, e) { "getJsonObject" }
            null
        }
    }

    fun setJsonToFile(context: Context, jsonString: String) {
        try {
            File(context.filesDir, FILE_NAME).writeText(jsonString)
        } catch (e: Exception) {
            Logger2.error(TAG, e) { "setJsonToFile" }
        }
    }

    fun getJsonFromFile(context: Context): String? {
        val file = File(context.filesDir, FILE_NAME)
        if (!file.exists()) return null
        return try {
            getJsonObject(file.readText())
        } catch (e: Exception) {
            Logger2.error(TAG, e) { "getJsonFromFile" }
            null
        }
    }

    fun getJsonFromRaw(context: Context, resId: Int): String? {
        return try {
            context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            Logger2.error(TAG, e) { "getJsonFromRaw" }
            null
        }
    }
}
