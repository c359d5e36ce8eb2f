// Stand-in for the ad SDK's R8-merged load callback (not served): only the members this app's code calls, no logic.
package callbacks

open class CallbackDispatcher(target: Any?, kind: Int)
