/*
 * Gson body of the authentication reply, holding one encrypted response string.
 */
package com.sylerel.medical.app.ui.features.search_by_images.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AuthResponse(
    @SerializedName("encrypted_response") val encryptedResponse: String
)
