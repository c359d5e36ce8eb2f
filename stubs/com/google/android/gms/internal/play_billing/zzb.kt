// Stand-in for Play Billing internals (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.internal.play_billing

open class zzb {
    companion object {
        @JvmStatic fun zzk(vararg args: Any?) {}
        @JvmStatic fun zzl(vararg args: Any?) {}
        @JvmStatic fun zzb(bundle: android.os.Bundle?, tag: String): Int = 0
        @JvmStatic fun zzg(bundle: android.os.Bundle?, tag: String): String = ""
    }
}
