// Stand-in for Firebase (not served): only the members this app's code calls, no logic.
package com.google.firebase.inappmessaging.internal

import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse

open class AnalyticsEventsManager {
    open fun updateContextualTriggers(response: FetchEligibleCampaignsResponse?) {}
}
