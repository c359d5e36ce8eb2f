package app.detail

/**
 * The kind of an in-article link; `id` is the database Type value. EventLaunchFromLink routes on
 * the ordinal: 1 opens outside the app, 2 and 3 in the in-app browser, any other another article.
 */
enum class LinkType(val id: Int) {
    ARTICLE_LINK(1),
    VIDEO_LINK(3),
    WEB_LINK(2);

    val code: Int get() = id
}
