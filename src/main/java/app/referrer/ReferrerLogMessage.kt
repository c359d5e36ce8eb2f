package app.referrer

/** Log text of an install-referrer setup result [responseCode]; [kind] tells which log line it belongs to. */
class ReferrerLogMessage(private val responseCode: Int, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = "onInstallReferrerSetupFinished responseCode: $responseCode"
}
