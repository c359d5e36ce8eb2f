// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

open class ConsentController {
    var contextProvider: Any? = null
    open suspend fun requestConsent(a: Any?, b: Boolean, c: Any?, d: Any?): Result<Any?> = Result.success(null)
}
