/*
 * Keeps the links catalogue in a volatile list that is replaced as a whole, so a reader sees
 * either the old list or the new one. getLink keeps the groups of StaticData.lang, flattens them,
 * and picks at random among links whose priority compares at or below the given one, skipping
 * exclude by equality. Clicks only report analytics.
 */
package app.log

import android.content.Context
import app.links.LinksHelperItem
import com.sylerel.medical.app.data.models.Link
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.analytics.TrackerUtils

/** The links catalogue and the promo links picked from it for the current language. */
object LinkManager {
    /** Set from the stored or bundled catalogue at start, then from the server's answer. */
    @JvmStatic
    @Volatile
    var links: List<LinksHelperItem> = emptyList()

    /**
     * A random link of the current language with [priority] or a higher one, other than [exclude];
     * null when there is none.
     */
    @JvmStatic
    fun getLink(priority: Link.PRIORITY, exclude: Link?): Link? =
        links.filter { it.lang == StaticData.lang }
            .flatMap { it.links }
            .filter { it.priority <= priority && it != exclude }
            .randomOrNull()

    /** Reports a tap on a promo link; the caller opens its page. */
    @JvmStatic
    fun onLinkClicked(context: Context, link: Link) {
        // Reports event promo_link_click with the current language and the link's url.
        TrackerUtils.trackerEvent("promo_link_click", StaticData.lang, link.url)
    }

    /** Reports the opening of the catalogue link with [id], if there is one; the caller opens its page. */
    @JvmStatic
    fun openLink(id: Int, context: Context) {
        // Searches the groups of every language, not only the current one; the first link with the
        // id wins, and an unknown id reports nothing.
        links.flatMap { it.links }.firstOrNull { it.id == id }?.let { onLinkClicked(context, it) }
    }
}
