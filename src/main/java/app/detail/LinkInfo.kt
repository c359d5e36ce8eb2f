/*
 * Immutable value holding one link's id, type, text, image and URLs.
 */
package app.detail

data class LinkInfo(
        val id: Int,
        val linkUrl: String,
        val type: LinkType,
        val abstract: String,
        val mainImage: String,
        val externalUrl: String)
