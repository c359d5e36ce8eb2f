// Stand-in for Play Billing internals (not served): only the members this app's code calls, no logic.
package purchases

import billing.model.ErrorInfo

class PurchasesResponse(result: ErrorInfo, code: Int)
