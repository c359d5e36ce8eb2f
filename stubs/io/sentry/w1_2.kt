// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package io.sentry

open class w1_2 {
    class Options {
        var a: Boolean = false
        var b: Any? = null
    }

    class React {
        var d: Boolean = false
        var e: Any? = null
    }

    var q: B1_2? = null
    val f: Options = Options()
    val r: React = React()
    open fun p(value: Any?, hint: Any?) {}
    open fun u(): Boolean = false
    open fun m() {}
}
