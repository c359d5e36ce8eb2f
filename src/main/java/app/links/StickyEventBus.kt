/*
 * Adds sticky posting and removal names to EventBus, plus reflective access to its private sticky
 * map. One lazily built bus is shared across the app.
 */
package app.links

import org.greenrobot.eventbus.EventBus

/**
 * The app's event bus, with sticky events.
 */
class StickyEventBus : EventBus() {

    fun postMessage(event: Any) = postSticky(event)

    fun <T> clearSticky(eventType: Class<T>): T? = removeStickyEvent(eventType)

    /** The bus's own sticky-event map, the lock its sticky posts take. */
    @Suppress("UNCHECKED_CAST")
    val stickyEvents: MutableMap<Class<*>, Any> by lazy {
        // Reads EventBus's private stickyEvents field by reflection, once, since it has no public
        // accessor.
        EventBus::class.java.getDeclaredField("stickyEvents").apply { isAccessible = true }.get(this) as MutableMap<Class<*>, Any>
    }

    companion object {
        /**
         * lazy is synchronized by default, so concurrent first calls still get a single bus.
         */
        private val shared by lazy { StickyEventBus() }

        @JvmStatic
        fun getInstance(): StickyEventBus = shared
    }
}

typealias Subscribe = org.greenrobot.eventbus.Subscribe
