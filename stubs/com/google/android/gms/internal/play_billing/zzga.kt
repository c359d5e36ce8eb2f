// Stand-in for Play Billing internals (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.internal.play_billing

open class zzga
