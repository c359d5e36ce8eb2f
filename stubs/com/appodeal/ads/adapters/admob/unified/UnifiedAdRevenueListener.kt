// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.adapters.admob.unified

import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

open class UnifiedAdRevenueListener(callback: Any?, responseInfo: ResponseInfo?) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) {}
}
