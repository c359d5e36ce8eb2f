// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.adapters.admob.rewarded_video

import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.google.android.gms.ads.rewarded.RewardItem

open class UnifiedAdmobRewarded {
    companion object {
        @JvmStatic fun g(callback: UnifiedRewardedCallback?, rewardItem: RewardItem?) {}
    }
}
