// Stand-in for the Play install-referrer client implementation under its renamed name (not served under this name): only the members this app's code calls, no logic.
package io

import android.content.Context

open class SearchUiState(@JvmField val context: Context) {
    @JvmField var state: Int = 0
    @JvmField var referrerService: Any? = null
    @JvmField var serviceConnection: Any? = null

    fun endConnection() {}

    fun getInstallReferrer(): Details = Details()

    /** The referrer details; n() is the referrer string. */
    open class Details {
        fun n(): String = ""
    }
}
