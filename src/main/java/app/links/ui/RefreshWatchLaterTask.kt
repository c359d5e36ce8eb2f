package app.links.ui

import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.events.EventRefreshWatchLater

class RefreshWatchLaterTask {
    suspend fun run() {
        // Only posts the event; subscribers on the bus do the reload. Nothing here suspends.
        MyApplication.eventBus.post(
            EventRefreshWatchLater()
        )
    }
}
