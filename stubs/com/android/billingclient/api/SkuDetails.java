// Stand-in for Play Billing (not served): only the members this app's code calls, no logic (nothing is ever bought).
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    /** The parsed details (obfuscated field name). */
    public final JSONObject b = new JSONObject();

    private SkuDetails() {}

    public SkuDetails(String originalJson) {}

    /** Obfuscated: the SKU type. */
    public String a() { return ""; }
}
