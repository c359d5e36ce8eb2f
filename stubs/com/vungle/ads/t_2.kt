// Stand-in for the Vungle SDK (not served): only the members this app's code calls, no logic.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.vungle.ads

open class t_2 {
    companion object {
        @JvmField val BANNER: Int = 0
        @JvmField val BANNER_LEADERBOARD: Int = 0
        @JvmField val VUNGLE_MREC: Int = 0
    }
}
