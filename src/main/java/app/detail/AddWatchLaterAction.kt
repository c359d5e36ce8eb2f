/*
 * Logs an analytics event for adding the previewed link to watch later, then toggles that link's
 * watch-later state through RepoItems.
 */
package app.detail

import app.cursor.loader.SwitchFunction0
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.utils.analytics.TrackerUtils

class AddWatchLaterAction(
    private val item: LinkPreviewSheet,
    private val detail: LinkInfo
) {
    suspend fun run() {
        // A missing article name or URL is sent as an empty string.
        TrackerUtils.previewLinkAddWatchLater(item.nameArticleFrom ?: "", item.url ?: "")
        RepoItems.toggleWatchLater(detail.id, SwitchFunction0(item, 16)::invoke, PreviewHandler(item, 0))
    }
}
