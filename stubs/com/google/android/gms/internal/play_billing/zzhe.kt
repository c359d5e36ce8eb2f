// Stand-in for Play Billing internals (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.internal.play_billing

open class zzhe {
    open fun <T> zzc(vararg args: Any?): T = null as T
    open fun zzn(value: zzgu) {}
    open fun zzl(value: zzga) {}
    open fun zzm(value: zzge) {}
    open fun zzf(): Any? = null
    companion object {
        @JvmStatic fun zzy(): zzhe = zzhe()
    }
}
