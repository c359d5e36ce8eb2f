// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package predicate

open class Predicate {
    val function: Any? = null
}
