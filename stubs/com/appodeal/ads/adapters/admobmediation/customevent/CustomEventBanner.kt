// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.adapters.admobmediation.customevent

import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

class CustomEventBanner(configuration: MediationBannerAdConfiguration)
