/*
 * Task result reply: state, a string-to-double result map, optional info.
 */
package com.sylerel.medical.app.ui.features.search_by_images.network

import androidx.annotation.Keep

@Keep
data class TaskResultResponse(
    val state: String,
    val result: Map<String, Double>,
    val info: String?
)
