// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine

fun interface Executable<T> {
    fun execute(value: T)
}
