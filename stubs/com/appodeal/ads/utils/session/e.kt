// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package com.appodeal.ads.utils.session

/** The app session, the current ad session and the kept ones. */
open class e(val a: a_2, val b: d, sessions: List<d>) {
    open fun a(): Long = 0L
}
