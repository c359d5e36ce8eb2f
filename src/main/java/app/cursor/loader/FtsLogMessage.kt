/*
 * Builds log texts about the full-text database when invoke is called, and caseId picks which
 * text. RefContentDbHelper uses case 3 when it opens the full-text database and case 4 when
 * closing the old handle fails. Each case reads the database file name from the companion at call
 * time.
 */
package app.cursor.loader

import app.config.SearchUtils
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import java.io.File

/**
 * Log messages about the full-text-search database of [ftsStorage], selected by [caseId].
 */
class FtsLogMessage(
    val ftsStorage: RefContentDbHelper,
    val caseId: Int,
) : Function0<Any> {
    /**
     * Case 2 reads the disk and preferences on every call; the other cases only build strings.
     */
    override fun invoke(): Any = when (caseId) {
        0 -> "start initFTS - name: " + RefContentDbHelper.getFtsDbName()
        // Lists the database folder at call time through listFileNames, which gives an empty
        // string when the folder cannot be listed.
        1 -> "end installOrUpgradeFts  file:${ftsStorage.DB_PATH}/${RefContentDbHelper.getFtsDbName()} all files: ${ftsStorage.listFileNames(ftsStorage.DB_PATH)}"
        // Shows both operands of the install check: whether the file exists and whether ads are
        // disabled.
        2 -> "needInstallFts ${File(ftsStorage.DB_PATH, RefContentDbHelper.getFtsDbName()).exists()} || ${PreferencesHelper.isAdsDisabled(SearchUtils.getAppContext())}"
        3 -> "start openFTS - name:" + RefContentDbHelper.getFtsDbName()
        else -> "openFTS - name:${RefContentDbHelper.getFtsDbName()}" + ",  m_fts?.close() failed"
    }
}
