// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic (an empty view).
package com.appodeal.ads

import android.content.Context
import android.widget.FrameLayout

/**
 * Empty here; Appodeal's BannerView displays banners.
 */
open class BannerView(context: Context) : FrameLayout(context)
