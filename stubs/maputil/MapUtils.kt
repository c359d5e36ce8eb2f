// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package maputil

object MapUtils {
    @JvmStatic fun copyMap(map: Map<*, *>?): Map<*, *>? = null
}
