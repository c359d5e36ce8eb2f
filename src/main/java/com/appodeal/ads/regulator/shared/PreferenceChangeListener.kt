/*
 * Copies IAB privacy strings from SharedPreferences into an IabRegulator. Each change callback
 * launches a coroutine on the IO dispatcher. For the four keys it handles, that coroutine reads
 * the new string into the matching owner field and logs it. The TCF, consent and US privacy keys
 * first call owner.refresh with the preferences, but the ApdPrivacyConsent key does not, and any
 * other key is ignored.
 */
package com.appodeal.ads.regulator.shared

import android.content.SharedPreferences
import com.appodeal.ads.ext.logInternal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PreferenceChangeListener(private val owner: IabRegulator): SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // A new scope is created for each change and not kept, so the jobs are never cancelled
        // together and several changes can update owner at the same time.
        CoroutineScope(Dispatchers.IO).launch {
            // A null key matches no branch, so nothing is updated.
            when (key) {
                "IABTCF_TCString" -> {
                    // refresh runs before the field is reassigned below.
                    owner.refresh(sharedPreferences)
                    // A missing key or a read that throws, such as a stored value that is not a
                    // String, sets the field to null rather than keeping the old value.
                    owner.tcfTcString = try {
                        if (sharedPreferences.contains("IABTCF_TCString"))
                            sharedPreferences.getString("IABTCF_TCString", null)
                        else null
                    } catch (e: Exception) {
                        null
                    }
                    logInternal("IABSharedPreference", "updateTcfTcString: ${owner.tcfTcString}")
                }

                "IABConsent_ConsentString" -> {
                    owner.refresh(sharedPreferences)
                    owner.consentString = try {
                        if (sharedPreferences.contains("IABConsent_ConsentString"))
                            sharedPreferences.getString("IABConsent_ConsentString", null)
                        else null
                    } catch (e: Exception) {
                        null
                    }
                    logInternal("IABSharedPreference", "updateConsentString: ${owner.consentString}")
                }

                "IABUSPrivacy_String" -> {
                    owner.refresh(sharedPreferences)
                    owner.usPrivacyString = try {
                        if (sharedPreferences.contains("IABUSPrivacy_String"))
                            sharedPreferences.getString("IABUSPrivacy_String", null)
                        else null
                    } catch (e: Exception) {
                        null
                    }
                    logInternal("IABSharedPreference", "updateUSPrivacyString: ${owner.usPrivacyString}")
                }

                "IABTCF_ApdPrivacyConsent" -> {
                    owner.tcfApdPrivacyString = try {
                        if (sharedPreferences.contains("IABTCF_ApdPrivacyConsent"))
                            sharedPreferences.getString("IABTCF_ApdPrivacyConsent", null)
                        else null
                    } catch (e: Exception) {
                        null
                    }
                    logInternal(
                        "IABSharedPreference",
                        "updateTcfApdPrivacyString: ${owner.tcfApdPrivacyString}"
                    )
                }
            }
        }
    }
}
