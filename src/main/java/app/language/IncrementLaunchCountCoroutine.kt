/*
 * Reads the stored launch count and saves it back increased by one.
 */
package app.language

import com.sylerel.medical.app.data.models.StaticData

internal suspend fun incrementLaunchCountCoroutine(activity: SplitInstallActivity) {
    StaticData.setLaunchCount(activity.applicationContext, StaticData.getLaunchCount() + 1)
}
