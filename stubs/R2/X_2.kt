// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package R2

open class X_2 {
    open fun a(): b = b()
    open fun f() {}
}
