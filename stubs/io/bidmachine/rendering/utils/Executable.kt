// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.rendering.utils

interface Executable {
    fun execute(context: Any)
    fun safeExecute(context: Any): Boolean
}
