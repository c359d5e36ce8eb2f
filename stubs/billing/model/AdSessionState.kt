// Stand-in for Play Billing's internal setup-failure task (not served): the client state and result it reports.
package billing.model

class AdSessionState(@JvmField val client: Client) {
    fun deliverResult(result: ErrorInfo) {}

    class Client {
        @JvmField var connectionState: Int = 0
        @JvmField var service: Any? = null
        fun logEvent(event: Any?) {}
    }
}
