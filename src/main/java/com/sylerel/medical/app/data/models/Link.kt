package com.sylerel.medical.app.data.models

/**
 * A promo link of the links catalogue, shown under an article: [definition] is its HTML caption,
 * [url] the page it opens.
 */
data class Link(
    val id: Int,
    val url: String,
    val definition: String,
    val priority: PRIORITY
) {
    /** Listed from the highest priority down. */
    enum class PRIORITY { MEDIUM, LOW }
}
