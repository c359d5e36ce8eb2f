// Stand-in for Appodeal SDK internals under the package R8 gave them (not served): only the members this app's code calls, no logic.
package state

/** Receives states; [start] and [stop] bound the delivery. */
interface StateConsumer {
    fun start()

    fun stop()

    fun deliver(state: EmptyUiState)
}
