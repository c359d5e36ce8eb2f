// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.modules.common.internal.context

open class ContextProvider {
    open fun <T> awaitResumedActivity(vararg args: Any?): T = null as T
}
