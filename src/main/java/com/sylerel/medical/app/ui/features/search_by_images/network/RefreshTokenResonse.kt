/*
 * Gson body of the token refresh reply, holding the new access token.
 */
package com.sylerel.medical.app.ui.features.search_by_images.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RefreshTokenResonse(
    @SerializedName("access_token") val accessToken: String
)
