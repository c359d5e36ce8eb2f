// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package org.zaldetra.sdk.ads.banner.render

open class ApplyInsetUseCase {
    companion object {
        @JvmStatic fun <T> a(vararg args: Any?): T = null as T
    }
}
