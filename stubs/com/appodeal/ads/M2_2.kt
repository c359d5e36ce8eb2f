// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

import android.content.Context

open class M2_2 {
    lateinit var a: Controller

    open fun a(): Controller = a

    open class Controller {
        @JvmField var y: Int = 0
        @JvmField var w: Float = 0f
        @JvmField var x: Float = 0f

        open fun k(adObject: f2_2?, adUnit: f1_2?) {}
        open fun t(): Request? = null
        open fun p(context: Context?) {}
        open fun u(): Double = 0.0
    }

    open class Request {
        open fun d(): Boolean = false
    }
}
