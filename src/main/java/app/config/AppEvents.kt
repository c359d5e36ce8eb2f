/*
 * Sends every event through StickyEventBus's postSticky. instance returns the object itself, for
 * Java callers.
 */
package app.config

import org.greenrobot.eventbus.EventBus

/** The app's event bus (the one its screens subscribe on) for billing events; events stay sticky until a subscriber clears them. */
object AppEvents {
    @JvmStatic
    fun instance(): AppEvents = this

    fun post(event: Any) {
        app.links.StickyEventBus.getInstance().postSticky(event)
    }
}
