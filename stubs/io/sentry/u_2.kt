// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package io.sentry

open class u_2 {
    val a: MutableMap<String, Any?> = HashMap()
    open fun <T> b(clazz: Class<T>, name: String): T? = null
    open fun c(name: String, value: Any?) {}
}
