// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.consent.form

import com.appodeal.consent.OnConsentFormDismissedListener
import java.lang.ref.Reference
import java.util.concurrent.atomic.AtomicBoolean

open class ConsentActivity {
    companion object {
        @JvmStatic var c: Reference<*>? = null
        @JvmStatic var b_3: Reference<*>? = null
        @JvmStatic var d_3: OnConsentFormDismissedListener? = null
        @JvmStatic val f: AtomicBoolean = AtomicBoolean()
    }
}
