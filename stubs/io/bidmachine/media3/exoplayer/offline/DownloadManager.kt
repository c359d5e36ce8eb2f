// Stand-in for the BidMachine SDK (not served): only the members this app's code calls, no logic.
package io.bidmachine.media3.exoplayer.offline

import io.bidmachine.media3.exoplayer.scheduler.RequirementsWatcher

open class DownloadManager {
    companion object {
        @JvmStatic fun b(manager: DownloadManager?, watcher: RequirementsWatcher?, notMetRequirements: Int) {}
    }
}
