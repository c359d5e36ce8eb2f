// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package org.zaldetra.sdk.ads.banner

open class BannerFormat {
    object Adaptive : BannerFormat()
    object Banner : BannerFormat()
    object LeaderBoard : BannerFormat()
    object MRec : BannerFormat()
}
