/*
 * Lists the deep-link routes as UriMatcher paths, where each * matches exactly one path segment.
 */
package app.links

/**
 * The deep-link routes; [path] is the UriMatcher path under the link host.
 */
enum class DeepLinkTarget(val path: String) {
    HOME("home"),
    /** sale/<saleid>: the premium screen with that sale. */
    SALE("sale/*"),
    /** page/<lang code>/<URL-encoded internal page url>. */
    PAGE("page/*/*")
}
