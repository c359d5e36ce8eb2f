/*
 * An event that holds a message, also readable as text. Equality and hash depend only on the
 * message, so events with equal messages are equal.
 */
package app.config

class ShowNextAdsEvent(val message: String) {
    val text: String get() = message

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowNextAdsEvent) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int = message.hashCode()

    override fun toString(): String = "EventShowNextAdsNetworkFromListActivity(message=$message)"
}
