// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package numbers

object ValueParser {
    @JvmStatic fun toDouble(value: Any?): Double? = null
}
