// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package com.appodeal.ads.segments

open class MatchedSegment {
    class Config {
        val json: Any? = null
    }

    val id: Long = 0L
    val config: Config = Config()
}
