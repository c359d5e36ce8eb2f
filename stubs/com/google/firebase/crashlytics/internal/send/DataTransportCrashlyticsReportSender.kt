// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase.crashlytics.internal.send

open class DataTransportCrashlyticsReportSender {
    companion object {
        @JvmStatic fun <T> a(vararg args: Any?): T = null as T
    }
}
