// Stand-in for an Appodeal SDK internal (a segment rule's typed value): only the members this app's code calls, no logic.
package conditions

class ViewGroupCounter {
    val valueType: Int = 0
    val value: Any? = null
}
