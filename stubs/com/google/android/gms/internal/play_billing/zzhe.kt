// Stand-in for Play Billing internals (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.internal.play_billing

open class zzhe {
    open fun <T> zzc(vararg args: Any?): T = null as T
    companion object {
        @JvmStatic fun <T> zzy(vararg args: Any?): T = null as T
    }
}
