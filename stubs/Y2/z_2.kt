// Stand-in for gRPC internals (not served): only the members this app's code calls, no logic.
package Y2

open class z_2 {
    @JvmField val d: MutableMap<Any?, Any?> = HashMap()
    @JvmField val c: R2.a_2 = R2.a_2()
    open fun g() {}

    /** The subchannel's state holder (gRPC's Ref). */
    open class Ref {
        @JvmField var a: Any? = null
    }

    companion object {
        @JvmStatic fun f(subchannel: R2.X_2): Ref = Ref()
    }
}
