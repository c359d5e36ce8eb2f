// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.appodeal.consent.cache

open class f_2 {
    lateinit var b: android.content.SharedPreferences
}
