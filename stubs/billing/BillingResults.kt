// Stand-in for Play Billing internals (not served): only the members this app's code calls, with Play Billing's response codes (ERROR 6, OK 0).
package billing

import billing.model.ErrorInfo

object BillingResults {
    @JvmField val ERROR: ErrorInfo = ErrorInfo(6)
    @JvmField val OK: ErrorInfo = ErrorInfo()
}
