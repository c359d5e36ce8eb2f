/*
 * Handles a clicked inner link by its URL prefix. "fun:read_later/" toggles watch later on the
 * Default dispatcher. "fun:open_video/" turns the link into a YouTube watch URL, tracks it and
 * posts a click event. Any other link refreshes the host, runs a delay and then shows the preview
 * sheet.
 */
package app.detail

import app.cursor.loader.SwitchFunction0
import app.config.InnerLinkEvent
import app.config.SearchUtils
import com.sylerel.medical.app.events.EventClickUrl
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.Logger2

class PreviewClickAction(
    private val link: InnerLinkEvent,
    private val activity: BaseDetailActivity
) {
    suspend fun run() {
        Logger2.debug("BaseDetailActivity_V2", AdsLogMessages.previewClick)
        when {
            link.url.startsWith("fun:read_later/") -> {
                withContext(Dispatchers.Default) {
                    ToggleWatchLaterAction(link, activity)()
                }
            }
            
            link.url.startsWith("fun:open_video/") -> {
                // The YouTube video id is the second non-empty path segment
                val id = link.url.split("/").filter { it.isNotEmpty() }.takeIf { it.size == 2 }?.let { "https://www.youtube.com/watch?v=" + it[1] }
                if (id != null) {
                    TrackerUtils.previewLinkOpen(3, activity.pdfTitle ?: "", id)
                    SearchUtils.defaultScheduler.post(EventClickUrl(LinkType.VIDEO_LINK, id))
                } else {
                    // A malformed video link is only logged; no event is posted.
                    Logger2.error("BaseDetailActivity_V2", SwitchFunction0(link, 14))
                }
            }
            
            else -> {
                // These three steps run one after another: refresh on main, delay off main, then
                // show the sheet on main.
                withContext(Dispatchers.Main.immediate) { RefreshHostAction(activity)() }
                withContext(Dispatchers.Default) { DelayAction()() }
                withContext(Dispatchers.Main) { ShowPreviewSheet(link, activity)() }
            }
        }
    }
}
