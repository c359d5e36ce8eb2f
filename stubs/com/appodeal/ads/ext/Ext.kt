// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.ext

import org.json.JSONArray
import org.json.JSONObject

fun logInternal(tag: String, message: String?, throwable: Throwable? = null) {}

fun <T> asSuccess(value: T): Result<T> = Result.success(value)

fun <T> asFailure(error: Any?): Result<T> = null as Result<T>

fun <T> JSONArray.asList(): List<T> = emptyList()

fun jsonObject(block: Any?): JSONObject = JSONObject()
