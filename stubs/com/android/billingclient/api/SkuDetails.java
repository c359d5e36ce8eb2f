// Stand-in for Play Billing (not served): only the members this app's code calls. A product's
// details are its JSON, as the store writes them.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;

    /** The parsed details (obfuscated field name). */
    public final JSONObject b;

    public SkuDetails(String originalJson) {
        this.originalJson = originalJson;
        JSONObject json;
        try {
            // Bad JSON gives empty details here, whereas Play Billing's constructor throws
            // JSONException.
            json = new JSONObject(originalJson);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        b = json;
    }

    /** Obfuscated: the SKU type. */
    public String a() { return b.optString("type"); }

    @Override
    public String toString() { return "SkuDetails: " + originalJson; }
}
