// Stand-in for Play Billing's billing logger, under the name R8 gave it in this package (Play Billing is not served): only the members the code calls, no logic.
package app.zip

import com.google.android.gms.internal.play_billing.zzhe

open class AdsLogMessages<T> {
    open fun logEvent(entry: zzhe) {}
}
