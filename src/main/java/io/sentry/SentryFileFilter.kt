/*
 * A filename filter whose tag a picks its role. Tag 0 defers to n_2.b, and any other tag uses each
 * listing pass only to delete replay folders that do not belong to the current replay.
 */
package io.sentry

import io.sentry.protocol.SentryId

import java.io.File
import java.io.FilenameFilter

class l_2(@JvmField val b: Any?, @JvmField val a: Int) : FilenameFilter {

    override fun accept(dir: File?, name: String?): Boolean {
        when (a) {
            0 -> return (b as n_2).b(name)
            else -> {
                val strategy = b as io.sentry.android.replay.capture.d
                val fileName = name!!
                // Deletes replay folders that do not belong to the current replay.
                if (fileName.startsWith("replay_")) {
                    val replayId = (strategy.currentReplayId.get() as SentryId).toString()
                    if (!fileName.contains(replayId)) {
                        N3.f_2.k(File(dir, fileName))
                    }
                }
                // Nothing is accepted in this branch, so a listing only triggers the deletions.
                return false
            }
        }
    }
}
