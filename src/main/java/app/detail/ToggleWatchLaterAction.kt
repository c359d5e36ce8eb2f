/*
 * Handles a read-later link event: rewrites the URL into a data link, records an analytics event
 * with the host's title, then asks the repository to toggle the watch-later state with two
 * callbacks.
 */
package app.detail

import app.cursor.loader.SwitchFunction0
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.utils.analytics.TrackerUtils

class ToggleWatchLaterAction(
    private val params: app.config.InnerLinkEvent,
    private val host: BaseDetailActivity
) {
    suspend operator fun invoke() {
        // Turn the read-later action link into a data link
        val cleanLink = params.url.replace("fun:read_later/", "x-data://")
        TrackerUtils.previewLinkAddWatchLater(
            host.pdfTitle ?: "",
            cleanLink
        )
        RepoItems.toggleWatchLater(
            cleanLink,
            SwitchFunction0(host, 13)::invoke,
            PreviewCallback(host, 0)
        )
    }
}
