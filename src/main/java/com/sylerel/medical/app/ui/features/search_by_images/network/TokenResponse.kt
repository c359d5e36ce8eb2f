package com.sylerel.medical.app.ui.features.search_by_images.network

/**
 * The tokens of a decrypted /auth reply.
 */
data class TokenResponse(
    val accessToken: String,
    val refreshToken: String
)
