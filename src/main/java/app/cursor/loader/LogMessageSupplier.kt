/*
 * Lazily yields a message or a side effect chosen by kind, using value in each branch. With the
 * default kind 8 it takes the else branch.
 */
package app.cursor.loader

import app.config.SearchUtils
import com.sylerel.medical.app.events.EventLaunchDetailById
import com.sylerel.medical.app.events.EventLaunchGallery

class LogMessageSupplier(val value: Int = 2131820547, val kind: Int = 8) : Function0<Any?> {
    override fun invoke(): Any? {
        return when(kind) {
            0 -> "copyFTSFromZipFile(ProcessNotify) ftsid=$value"
            1 -> "installOrUpgradeFts ftsId=$value"
            // The version 18 is fixed text, independent of value.
            2 -> "upgradeFTS dbVersion=$value, BuildConfig.DATABASE_VERSION=18"
            3 -> "upgradeV7 id=$value"
            4 -> "showErrorDialog featureForReward: $value"
            // Kinds 5 and 7 post an event built from value to the default scheduler, the first as
            // sticky, and return Unit rather than text.
            5 -> {
                SearchUtils.getDefaultScheduler().postSticky(EventLaunchGallery(value))
                Unit
            }
            6 ->  "startDetail $value"
            7 -> {
                SearchUtils.getDefaultScheduler().post(EventLaunchDetailById(value))
                Unit
            }
            else -> "readRawTextFile resId=$value"
        }
    }
}
