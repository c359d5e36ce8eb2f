// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.ext

open class JsonObjectBuilder {
    open fun hasValue(key: String, value: Any?) {}
    open fun hasObject(key: String, value: org.json.JSONObject?) {}
}
