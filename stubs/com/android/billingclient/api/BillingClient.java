// Stand-in for Play Billing (not served): only the members this app's code calls, no logic (nothing is ever bought).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private BillingClient() {}

    public static Builder newBuilder(Context context) { return new Builder(); }

    public boolean isReady() { return false; }

    public void startConnection(BillingClientStateListener listener) {}

    public void endConnection() {}

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {}

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {}

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { return new BillingResult(); }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {}

    public static final class Builder {
        private Builder() {}

        public Builder enablePendingPurchases() { return this; }

        public Builder setListener(PurchasesUpdatedListener listener) { return this; }

        public BillingClient build() { return new BillingClient(); }
    }
}
