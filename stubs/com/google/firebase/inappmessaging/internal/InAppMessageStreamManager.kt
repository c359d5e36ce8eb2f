// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase.inappmessaging.internal

open class InAppMessageStreamManager {
    companion object {
        @JvmStatic fun <T> d(vararg args: Any?): T = null as T
        @JvmStatic fun c(vararg args: Any?) {}
        @JvmStatic fun s(vararg args: Any?) {}
        @JvmStatic fun w(vararg args: Any?) {}
        @JvmStatic fun q(vararg args: Any?): Boolean = false
    }
}
