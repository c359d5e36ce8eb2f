// Stand-in for Play Billing (not served): only the members this app's code calls, no logic (nothing is ever bought).
package com.android.billingclient.api;

public final class BillingFlowParams {
    private BillingFlowParams() {}

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private Builder() {}

        /**
         * Ignores the product, whereas Play Billing's flow params keep it.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) { return this; }

        public BillingFlowParams build() { return new BillingFlowParams(); }
    }
}
