// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.analytics.models

open class GeneralParams(vararg args: Any?) {
    var ifa: Any? = null
    var sessionId: Any? = null
    var sessionUuid: Any? = null
    var sessionUptimeMonoMs: Any? = null
    var sessionStartTimeMonoMs: Any? = null
    var appUptimeMonoMs: Any? = null
    var appSessionAverageLengthMs: Any? = null
    var packageName: Any? = null
    var packageVersion: Any? = null
    var versionCode: Any? = null
    var segmentId: Any? = null
    var timestampMs: Any? = null
}
