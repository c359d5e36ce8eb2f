// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry

open class M0_2 {
    var b: Any? = null
    var c: Any? = null
    var d: Any? = null
    var f: Any? = null
    var g: Map<*, *>? = null
    var h: Any? = null
    var i: Any? = null
    var j: Any? = null
    var k: Any? = null
    var m: Any? = null
    var n: Any? = null
    var o: List<*>? = null
    var p: Any? = null
    var q: Map<*, *>? = null
}
