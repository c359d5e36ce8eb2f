// Stand-in for Play Billing (not served): only the members this app's code calls, no logic (nothing is ever bought).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
