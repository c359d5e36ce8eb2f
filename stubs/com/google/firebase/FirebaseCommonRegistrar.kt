// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase

open class FirebaseCommonRegistrar {
    companion object {
        @JvmStatic fun <T> c(vararg args: Any?): T = null as T
        @JvmStatic fun <T> b(vararg args: Any?): T = null as T
        @JvmStatic fun <T> d(vararg args: Any?): T = null as T
        @JvmStatic fun <T> a(vararg args: Any?): T = null as T
    }
}
