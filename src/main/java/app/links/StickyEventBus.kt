package app.links

import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus, with sticky events.
 */
class StickyEventBus : EventBus() {

    fun postMessage(event: Any) = postSticky(event)

    companion object {
        private val instance by lazy { StickyEventBus() }

        @JvmStatic
        fun getInstance(): StickyEventBus = instance
    }
}

typealias Subscribe = org.greenrobot.eventbus.Subscribe
