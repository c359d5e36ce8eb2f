// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads

interface AdNetworkMediationParams {
    fun getFramework(): String?
    fun getFrameworkVersion(): String?
    fun getRestrictedData(): RestrictedData?
    fun getSegmentId(): Long
    fun getSessionId(): String?
    fun getToken(): org.json.JSONObject?
    fun isTestMode(): Boolean
}
