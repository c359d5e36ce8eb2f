/*
 * Registers the billing manager as an observer on the owner's lifecycle when bind is called.
 */
package app.startup

import androidx.lifecycle.LifecycleOwner
import app.dispatch.BillingManager

class BillingLifecycleBinder(
    private val owner: LifecycleOwner,
    private val billingRepository: BillingManager
) {
    fun bind() {
        owner.lifecycle.addObserver(billingRepository)
    }
}
