// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package io.sentry

open class C0_2 {
    var m: Any? = null
    var t: Any? = null
    var e: Any? = null
    open fun <T> a(vararg args: Any?): T = null as T
    var d: Any? = null
    var f: Any? = null
    var g: Any? = null
    var h: Any? = null
    var l: Any? = null
    var i: Any? = null
    var j: Any? = null
    var k: Any? = null
    var r: Any? = null
    var p: Any? = null
    var s: Any? = null
}
