// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.impl.sdk

open class o_2 {
    companion object {
        @JvmStatic fun b(owner: o_2?, value: Long?) {}
    }
}
