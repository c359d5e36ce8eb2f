// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.consent.parameters

import android.app.Activity
import com.appodeal.consent.ConsentUpdateRequestParameters

open class ConsentUpdateRequestParametersAsync : ConsentUpdateRequestParameters() {
    var getActivity: suspend () -> Activity = { requiredActivity }
}
