// Stand-in for Play Billing internals (not served): only the members this app's code calls, no logic.
package billing

import billing.model.ErrorInfo

object BillingResults {
    @JvmField val ERROR: ErrorInfo = ErrorInfo()
    @JvmField val OK: ErrorInfo = ErrorInfo()
}
