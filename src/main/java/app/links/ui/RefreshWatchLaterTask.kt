/*
 * Posts a new EventRefreshWatchLater to the shared StickyEventBus instance each time run is
 * called.
 */
package app.links.ui

import app.links.StickyEventBus
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.events.EventRefreshWatchLater

class RefreshWatchLaterTask {
    suspend fun run() {
        StickyEventBus.getInstance().post(
            EventRefreshWatchLater()
        )
    }
}
