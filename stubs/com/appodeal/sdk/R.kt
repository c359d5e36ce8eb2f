// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.sdk

object R {
    /**
     * All ids here are 0, unlike a generated R class, which gives each drawable its own nonzero
     * id.
     */
    object drawable {
        const val apd_icon_preview: Int = 0
        const val apd_media_preview: Int = 0
        const val apd_ad_choice_preview: Int = 0
    }
}
