// Stand-in for the Google UMP SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.ump

open class FormError {
    var errorCode: Any? = null
    var message: Any? = null
    open fun <T> map(vararg args: Any?): T = null as T
}
