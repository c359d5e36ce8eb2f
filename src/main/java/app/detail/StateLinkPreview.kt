/*
 * Link preview state: source article name, URL and optional link info.
 */
package app.detail

data class StateLinkPreview(
    var nameArticleFrom: String = "",
    var url: String = "",
    var linkInfo: LinkInfo? = null
)
