// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

open class w3_2 {
    open fun invoke() {}
}
