// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.inapp

open class InAppPurchase {
    open val price: String? = null
    open val currency: String? = null
}
