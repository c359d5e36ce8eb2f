// Stand-in for Firebase Analytics (not served): plain, it only writes each event it gets to the log
// (tag "FirebaseAnalytics").
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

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

    /** Logs the event: its name and its parameters. */
    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", "event " + name + " " + params?.keySet()?.sorted()?.associateWith { params.get(it) }.orEmpty())
    }

    companion object {
        internal val instance = FirebaseAnalytics()
    }
}
