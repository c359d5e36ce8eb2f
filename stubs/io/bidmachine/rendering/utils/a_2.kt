// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.rendering.utils

open class a_2 {
    companion object {
        @JvmStatic fun a(executable: Executable, context: Any): Boolean = false
    }
}
