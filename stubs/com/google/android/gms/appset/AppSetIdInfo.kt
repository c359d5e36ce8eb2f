// Stand-in for Google Play services (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.google.android.gms.appset

open class AppSetIdInfo
