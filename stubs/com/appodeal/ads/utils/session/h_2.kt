// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.utils.session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The sessions interactor: its repository and its settings. */
open class h_2 {
    @JvmField val c: Repository = Repository()
    @JvmField val d: Settings = Settings()

    open class Repository {
        @JvmField var c: Any? = null
    }

    open class Settings {
        open fun c(): StateFlow<Any?> = MutableStateFlow(null)
    }
}
