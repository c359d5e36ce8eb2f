// Stand-in for Sentry internals missing from the served sentry 7.3.0 jar (not served): only the members this app's code calls, no logic.
package io.sentry.android.replay.video

import android.media.MediaCodec
import io.sentry.android.replay.g_2

/** Replay video encoder: options, video config and the codec. */
open class c_2 {
    @JvmField val a: g_2.Options = g_2.Options()
    @JvmField val b: Config = Config()
    lateinit var d: MediaCodec

    open class Config {
        @JvmField val b: Int = 0
        @JvmField val c: Int = 0
        @JvmField val d: Float = 0f
        @JvmField val e: Int = 0
        @JvmField val f: String = ""
    }
}
