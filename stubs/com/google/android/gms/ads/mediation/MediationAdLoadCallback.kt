// Stand-in for Google Mobile Ads (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.ads.mediation

open class MediationAdLoadCallback {
    open fun onSuccess(vararg args: Any?) {}
    open fun onFailure(vararg args: Any?) {}
}
