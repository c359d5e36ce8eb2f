// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.ads.adapters.iab.utils

interface b {
    fun <T> a(vararg args: Any?): T = null as T
    fun d(ad: a_2) {}
}
