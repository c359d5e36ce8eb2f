// Stand-in for androidx.webkit (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package androidx.webkit

open class WebMessageCompat
