/*
 * Maps each link kind to its database Type value. Routing uses the ordinal, so reordering these
 * entries changes where links open.
 */
package app.detail

/**
 * The kind of an in-article link; `id` is the database Type value. EventLaunchFromLink routes on
 * the ordinal: 1 opens outside the app (videos), 2 and 3 in the in-app browser (the shipped article
 * links carry web pages), any other another article.
 */
enum class LinkType(val id: Int) {
    WEB_LINK(2),
    VIDEO_LINK(3),
    ARTICLE_LINK(1);

    val code: Int get() = id
}
