// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNUSED_PARAMETER")

package com.appodeal.ads.utils.session

/** App-level session counters. */
open class a_2(appUptime: Long, appUptimeMonotonic: Long, sessionId: Int, firstLaunchTime: Long) {
    val a: Int = 0
    val c: Long = 0L

    companion object {
        @JvmStatic fun a(session: a_2, id: Int, uptime: Long, uptimeMonotonic: Long, mask: Int): a_2 = session
    }
}
