// Stand-in for the Vungle SDK (not served): only the members this app's code calls, no logic.
package com.vungle.ads

enum class t_2 { BANNER, BANNER_LEADERBOARD, VUNGLE_MREC }
