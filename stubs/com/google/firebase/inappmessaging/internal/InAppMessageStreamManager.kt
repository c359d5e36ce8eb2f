// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase.inappmessaging.internal

open class InAppMessageStreamManager {
    companion object {
        @JvmStatic fun <T> d(vararg args: Any?): T = null as T
        @JvmStatic fun c(vararg args: Any?) {}
        @JvmStatic fun <T> s(vararg args: Any?): T = null as T
        @JvmStatic fun <T> w(vararg args: Any?): T = null as T
        @JvmStatic fun <T> q(vararg args: Any?): T = null as T
    }
}
