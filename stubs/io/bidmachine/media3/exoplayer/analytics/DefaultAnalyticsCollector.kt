// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.exoplayer.analytics

open class DefaultAnalyticsCollector {
    companion object {
        @JvmStatic fun k(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun A(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun v(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun q0(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun Y(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun n(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun c(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun f(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun c0(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun i0(eventTime: Any?, value: Any?, listener: Any?) {}
        @JvmStatic fun Z(collector: Any?, player: Any?, listener: Any?, flags: Any?) {}
    }
}
