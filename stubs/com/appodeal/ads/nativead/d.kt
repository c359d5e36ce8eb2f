// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.nativead

import android.content.Context
import android.widget.RelativeLayout

/** The native ad view. */
open class d(context: Context) : RelativeLayout(context)
