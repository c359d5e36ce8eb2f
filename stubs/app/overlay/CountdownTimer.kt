// Stand-in for an SDK class R8 merged into the app (no served library): the video ad countdown and its player.
package app.overlay

import android.view.View
import app.ui.MraidView

class CountdownTimer(@JvmField val view: View, @JvmField val host: Host) {
    @JvmField var elapsedMs: Long = 0L
    @JvmField var durationMs: Long = 0L

    class Host(@JvmField val player: Player)

    class Player(@JvmField val webView: MraidView) {
        @JvmField var overlay: VideoListener? = null
        @JvmField var closeOnComplete: Boolean = false
        @JvmField var closeDelay: Float = 0f
        fun close() {}
    }

    interface VideoListener {
        fun updateProgress(percent: Float, elapsedSeconds: Int, totalSeconds: Int)
        fun onComplete()
    }
}
