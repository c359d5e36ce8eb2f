/*
 * An event that holds a URL. Two events are equal only when their URLs are equal, and the hash is
 * the URL's hash.
 */
package app.config

class InnerLinkEvent(val url: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InnerLinkEvent) return false

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int = url.hashCode()

    override fun toString(): String = "EventInnerLink(url=$url)"
}
