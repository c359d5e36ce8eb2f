// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.unified

import org.json.JSONObject

open class UnifiedAdCallbackClickTrackListener {
    open fun onTrackSuccess(json: JSONObject?) {}
    open fun onTrackError() {}
}
