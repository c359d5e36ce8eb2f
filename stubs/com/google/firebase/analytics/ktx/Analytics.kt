// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance

class ParametersBuilder {
    fun param(key: String, value: String) {}
    fun param(key: String, value: Long) {}
    fun param(key: String, value: Double) {}
}

fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, null)
}
