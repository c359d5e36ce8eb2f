// Stand-in for Play Billing internals (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.internal.play_billing

open class zzb {
    companion object {
        @JvmStatic fun zzk(vararg args: Any?) {}
        @JvmStatic fun zzl(vararg args: Any?) {}
        @JvmStatic fun <T> zzb(vararg args: Any?): T = null as T
        @JvmStatic fun <T> zzg(vararg args: Any?): T = null as T
    }
}
