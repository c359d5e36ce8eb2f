// Stand-in for the ad SDK's JavaScript bridge (not served): only the members this app's code calls, no logic.
package app.ui

import android.content.Context

open class JsBridge {
    var isFinished: Boolean = false
    var context: Context? = null
    open fun evaluate(js: String) {}
}
