// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar, under the package R8 gave them (not served): only the members this app's code calls, no logic.
package support

/** Sentry's TracesSamplingDecision. */
open class ImageSelectedUiState(
    @JvmField val sampled: Boolean,
    @JvmField val sampleRate: Double?,
    @JvmField val profileSampled: Boolean,
    @JvmField val profileSampleRate: Double?
)
