// Stand-in for Play Billing (not served): only the members this app's code calls, no logic (nothing is ever bought).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private Purchase() {}

    public Purchase(String originalJson, String signature) {}

    public int getPurchaseState() { return PurchaseState.UNSPECIFIED_STATE; }

    public String getOrderId() { return null; }

    public String getPurchaseToken() { return ""; }

    public String getOriginalJson() { return ""; }

    public String getSignature() { return ""; }

    public boolean isAcknowledged() { return false; }

    public List<String> getProducts() { return Collections.emptyList(); }

    // Obfuscated accessors called by the app: a() order id, b() purchase state, d() product ids text.
    public String a() { return getOrderId(); }

    public int b() { return getPurchaseState(); }

    public String d() { return ""; }
}
