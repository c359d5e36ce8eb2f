// Stand-in for Lottie's pending composition-task cache under a renamed package (not served): only the members this app's code calls, no logic.
package animation

object PendingRequests {
    val tasks: MutableSet<String> = HashSet()
    fun onAllDone() {}
}
