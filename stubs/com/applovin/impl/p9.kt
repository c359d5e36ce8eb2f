// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.applovin.impl

open class p9
