// Stand-in for Play Billing (not served): only the members this app's code calls, no logic (nothing is ever bought).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

/** A client that never connects: isReady() stays false and no call answers. */
public abstract class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public boolean isReady() { return false; }

    public void startConnection(BillingClientStateListener listener) {}

    public void endConnection() {}

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {}

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {}

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return new BillingResult(); }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {}

    public static final class Builder {
        public Builder enablePendingPurchases() { return this; }

        public Builder setListener(PurchasesUpdatedListener listener) { return this; }

        public BillingClient build() { return new BillingClient() {}; }
    }
}
