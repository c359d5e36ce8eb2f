// Stand-in for Play Billing (not served): only the members this app's code calls. A purchase is
// its JSON and signature, read as the store writes them (purchaseState 4 is pending).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
        JSONObject json;
        try {
            // Bad JSON gives an empty object here, whereas Play Billing's constructor throws
            // JSONException.
            json = new JSONObject(originalJson);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        c = json;
    }

    public int getPurchaseState() { return c.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED; }

    public String getOrderId() { return c.has("orderId") ? c.optString("orderId") : null; }

    public String getPurchaseToken() { return c.optString("purchaseToken", c.optString("token")); }

    public String getOriginalJson() { return originalJson; }

    public String getSignature() { return signature; }

    public long getPurchaseTime() { return c.optLong("purchaseTime"); }

    public boolean isAcknowledged() { return c.optBoolean("acknowledged", true); }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) products.add(ids.optString(i));
        } else if (c.has("productId")) {
            products.add(c.optString("productId"));
        }
        return products;
    }

    // Obfuscated accessors called by the app: a() order id, b() purchase state, d() product ids text.
    public String a() { return getOrderId(); }

    public int b() { return getPurchaseState(); }

    // Obfuscated field: the purchase JSON.
    public final JSONObject c;

    public String d() { return getProducts().toString(); }

    @Override
    public String toString() { return "Purchase. Json: " + originalJson; }
}
