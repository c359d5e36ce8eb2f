// Stand-in for Play Billing's billing logger (Play Billing is not served): only the members the code calls, no logic.
package billing

import com.google.android.gms.internal.play_billing.zzhe

open class BillingLogger<T> {
    open fun logEvent(entry: zzhe) {}
}
