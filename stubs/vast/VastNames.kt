// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package vast

object VastNames {
    @JvmStatic fun matches(name: String?, expected: String): Boolean = false
}
