package app.config

import org.greenrobot.eventbus.EventBus

/** The app's event bus for billing events; events stay sticky until a subscriber clears them. */
object AppEvents {
    @JvmStatic
    fun instance(): AppEvents = this

    fun post(event: Any) {
        EventBus.getDefault().postSticky(event)
    }
}
