// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package R2

interface Y_2 {
    fun c(stateInfo: v_2)
}
