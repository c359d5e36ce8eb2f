// Stand-in for the zaldetra mediation SDK (not served): only the members this app's code calls, no logic.
package org.zaldetra.sdk.ads.banner

sealed class BannerFormat {
    object Adaptive : BannerFormat()
    object Banner : BannerFormat()
    object LeaderBoard : BannerFormat()
    object MRec : BannerFormat()
}
