// Stand-in for the Google UMP SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.ump

open class ConsentRequestParameters {
    object Builder : ConsentRequestParameters()
}
