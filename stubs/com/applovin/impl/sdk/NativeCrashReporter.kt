// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.impl.sdk

open class NativeCrashReporter {
    companion object {
        @JvmStatic fun a(reporter: NativeCrashReporter?, report: e.b?) {}
    }
}
