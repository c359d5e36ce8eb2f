// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine

import io.bidmachine.utils.BMError

open class l_2 {
    companion object {
        @JvmStatic fun a(error: BMError?, callback: AdProcessCallback?) {}
    }
}
