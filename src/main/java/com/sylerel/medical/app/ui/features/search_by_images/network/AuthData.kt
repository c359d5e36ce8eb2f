/*
 * Gson request body for authentication, carrying the app id and integer app version.
 */
package com.sylerel.medical.app.ui.features.search_by_images.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AuthData(
    @SerializedName("appid") val appid: String,
    @SerializedName("appvers") val appvers: Int
)
