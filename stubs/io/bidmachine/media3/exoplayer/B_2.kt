// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.exoplayer

import io.bidmachine.media3.common.DeviceInfo
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.VideoSize

open class B_2 {
    companion object {
        @JvmStatic fun d(deviceInfo: DeviceInfo?, listener: Player.Listener?) {}
        @JvmStatic fun h(player: B_2?, listener: Player.Listener?) {}
        @JvmStatic fun e(videoSize: VideoSize?, listener: Player.Listener?) {}
    }
}
