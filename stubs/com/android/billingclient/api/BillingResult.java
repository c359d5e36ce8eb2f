// Stand-in for Play Billing (not served): only the members this app's code calls, no logic (nothing is ever bought).
package com.android.billingclient.api;

public final class BillingResult {
    public int getResponseCode() { return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED; }

    public String getDebugMessage() { return ""; }
}
