// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.firebase.inappmessaging.internal

open class ImpressionStorageClient {
    companion object {
        @JvmStatic fun <T> b(vararg args: Any?): T = null as T
    }
}
