package app.events

import app.config.SearchUtils
import app.links.StickyEventBus

/** The "show ads" event: one class, so the bus routes it to one subscriber. */
typealias LogEvent = app.config.ShowNextAdsEvent

object LogScheduler {
    fun getDefaultScheduler(): StickyEventBus = SearchUtils.getDefaultScheduler()
}
