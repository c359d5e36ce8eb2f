// Stand-in for ExoPlayer 2 (not served): only the members this app's code calls, no logic.
package com.google.android.exoplayer2.analytics

/**
 * Every method here is empty, while ExoPlayer's DefaultAnalyticsCollector passes player events on
 * to its AnalyticsListeners.
 */
open class DefaultAnalyticsCollector {
    companion object {
        @JvmStatic fun e0(collector: Any?) {}
        @JvmStatic fun B(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun q0(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun i0(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun S(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun n(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun t(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun G(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun d0(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun N(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun T(collector: Any?, player: Any?, listener: Any?, flags: Any?) {}
    }
}
