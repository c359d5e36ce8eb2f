// Stand-in for the Vungle SDK (not served): only the members this app's code calls, no logic.
package com.vungle.ads

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}
