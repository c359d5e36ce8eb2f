// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package R2

open class v_2 {
    var a: u_2 = u_2.IDLE
    var b: Any? = null
}
