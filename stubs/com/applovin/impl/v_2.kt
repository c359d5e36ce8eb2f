// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.impl

open class v_2 {
    open class b

    companion object {
        @JvmStatic fun a(owner: v_2?, payload: b?, text: String?, extra: String?) {}
    }
}
