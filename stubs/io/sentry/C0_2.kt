// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package io.sentry

import java.util.Date

open class C0_2 {
    class Session {
        var b: Date? = null
    }

    class Options {
        fun getScopeObservers(): List<L_2> = emptyList()
    }

    var a: Any? = null
    var d: Any? = null
    var e: Any? = null
    var f: Any? = null
    val g: MutableList<Any?> = ArrayList()
    val h: G1_2 = G1_2()
    val i: MutableMap<Any?, Any?> = HashMap()
    val j: MutableMap<Any?, Any?> = HashMap()
    val k: MutableList<Any?> = ArrayList()
    val l: Options = Options()
    var m: Session? = null
    val p: Any = Any()
    val r: MutableList<Any?> = ArrayList()
    var s: Any? = null
    var t: io.sentry.protocol.t_2? = null
    open fun a() {}
}
