// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package com.appodeal.ads.utils.session

/** One ad session. */
open class d(
    id: Int, uuid: String, start: Long, startMonotonic: Long, uptime: Long, uptimeMonotonic: Long,
    resumed: Long, resumedMonotonic: Long, pausedMonotonic: Long
) {
    val a_5: Long = 0L
    val b_3: String = ""
    val d: Long = 0L
    val f: Long = 0L
    val h: Long = 0L
}
