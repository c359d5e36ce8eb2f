// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.analytics

import android.os.Bundle

class FirebaseAnalytics private constructor() {
    object Event {
        const val SELECT_CONTENT = "select_content"
    }

    object Param {
        const val CONTENT_TYPE = "content_type"
        const val CURRENCY = "currency"
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
        const val METHOD = "method"
        const val SEARCH_TERM = "search_term"
        const val VALUE = "value"
    }

    /** Events go nowhere. */
    fun logEvent(name: String, params: Bundle?) {}

    companion object {
        internal val instance = FirebaseAnalytics()
    }
}
