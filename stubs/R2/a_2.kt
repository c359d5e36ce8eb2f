// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package R2

open class a_2 {
    open fun e() {}
}
