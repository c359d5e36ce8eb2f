/*
 * Supplies the fixed init log message written after the rules JSON is parsed with Gson.
 */
package com.sylerel.medical.app.ads

internal object InitRulesParsedLog : () -> String {
    override fun invoke(): String = "after m_adsNetworksRules = new Gson().fromJson(jsonStr, itemsListType);"
}
