/*
 * Clears stored consent for the given kind of consent information and returns the outcome as a
 * Result instead of throwing. UMP information is reset through the platform SDK. Any other
 * information has its cache blocks reset and a fixed set of keys removed from two
 * SharedPreferences files, all on the IO dispatcher.
 */
package com.appodeal.consent.revoke

import android.content.Context
import androidx.core.content.edit
import com.appodeal.consent.ConsentInformation
import com.appodeal.consent.OtherConsentInformation
import com.appodeal.consent.UmpConsentInformation
import com.appodeal.consent.cache.ConsentCache
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConsentRevoker {

    suspend fun revoke(context: Context, information: ConsentInformation, cache: ConsentCache): Result<Unit> {
        // runCatching turns any exception from the reset branches into Result.failure, so the
        // caller checks the Result rather than catching.
        return runCatching {
            when (information) {
                is UmpConsentInformation -> UserMessagingPlatform.getConsentInformation(context).reset()
                is OtherConsentInformation -> withContext(Dispatchers.IO) {
                    // The cache reset and both preference edits run on Dispatchers.IO, so disk
                    // work does not happen on the calling thread.
                    cache.resetAllBlocks()
                    // The edit block applies its removals in memory at once and writes them to
                    // disk later, because commit defaults to false. Removing a key that is not
                    // present has no effect.
                    context.getSharedPreferences("CMP_INFO", Context.MODE_PRIVATE).edit {
                        remove("CMP_SDK_ID")
                        remove("CMP_SDK_VERSION")
                        remove("PolicyVersion")
                        remove("PublisherCC")
                        remove("PurposeOneTreatment")
                        remove("UseNonStandardStacks")
                        remove("TCF_V2_FLAG")
                        remove("CMP_SET_ID")
                    }
                    // The same eight fields are removed again from a second preferences file, this
                    // time under their IABTCF_-prefixed names.
                    context.getSharedPreferences("apd_consent_pref", Context.MODE_PRIVATE).edit {
                        remove("IABTCF_CmpSdkID")
                        remove("IABTCF_CmpSdkVersion")
                        remove("IABTCF_PolicyVersion")
                        remove("IABTCF_PublisherCC")
                        remove("IABTCF_PurposeOneTreatment")
                        remove("IABTCF_UseNonStandardStacks")
                        remove("IABTCF_TCFv2_FLAG")
                        remove("IABTCF_CmpSetID")
                    }
                }
            }
        }
    }
}
