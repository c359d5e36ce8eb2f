// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads

import org.json.JSONObject

interface JsonCache {
    fun load(): JSONObject?
    fun save(value: JSONObject)
}
