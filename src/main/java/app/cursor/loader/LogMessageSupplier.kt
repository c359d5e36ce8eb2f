package app.cursor.loader

import app.config.SearchUtils
import com.sylerel.medical.app.events.EventLaunchDetailById
import com.sylerel.medical.app.events.EventLaunchGallery

class LogMessageSupplier(val resId: Int = 2131820547, val kind: Int = 8) : Function0<Any?> {
    /**
     * Kinds 5 and 7 post an event and return Unit instead of text. The default kind 8 falls to the
     * else message.
     */
    override fun invoke(): Any? {
        return when(kind) {
            0 -> "copyFTSFromZipFile(ProcessNotify) ftsid=$resId"
            1 -> "installOrUpgradeFts ftsId=$resId"
            // The version 18 is fixed text, independent of resId.
            2 -> "upgradeFTS dbVersion=$resId, BuildConfig.DATABASE_VERSION=18"
            3 -> "upgradeV7 id=$resId"
            4 -> "showErrorDialog featureForReward: $resId"
            5 -> {
                SearchUtils.getDefaultScheduler().postSticky(EventLaunchGallery(resId))
                Unit
            }
            6 ->  "startDetail $resId"
            7 -> {
                SearchUtils.getDefaultScheduler().post(EventLaunchDetailById(resId))
                Unit
            }
            else -> "readRawTextFile resId=$resId"
        }
    }
}
