/*
 * A one-line wrapper over FirebaseAnalytics.logEvent for callers that have only an event name.
 */
package com.sylerel.medical.app.utils.analytics

import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsEvents {
    /**
     * Logs an event that has a name and no parameters.
     */
    fun logEvent(firebaseAnalytics: FirebaseAnalytics, name: String) {
        firebaseAnalytics.logEvent(name, null)
    }
}
