// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package org.zaldetra.sdk.regulation

open class Regulation {
    var usPrivacyString: String? = null
    var gdprConsentString: String? = null
    var gdprApplies: Boolean = false
}
