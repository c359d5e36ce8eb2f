/*
 * A started service that runs one install pass for each ACTION_START_UNZIP intent on an IO
 * coroutine scope and reports through broadcasts. handleActionUnzip runs the steps in a fixed
 * order on the helper from RefContentDbHelper.getCache. Every status, whether progress, done or
 * error, goes out through sendStatus. Cancelling the scope in onDestroy stops any pass still
 * running.
 */
package com.sylerel.medical.app.data.unzip

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.config.SearchUtils
import app.cursor.loader.RefContentDbHelper
import app.log.Logger2
import app.messages.DatabaseMessage
import app.messages.InitStepMessage
import app.messages.UnzipStartMessage
import com.sylerel.medical.app.R
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.data.databases.RepoItems
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Installs the base database on a worker thread: copies it out of the bundled zip into the
 * database folder, opens and checks it, and moves the user's lists over from the database it
 * replaces. Progress, the end and errors go out as STATUS broadcasts to this app only
 * (process_status 1 progress, 2 done, 3 error).
 */
class UnzipAndCopyDatabaseService : Service() {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later start commands,
     * and Dispatchers.IO suits the file copy and database work.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Any other action, or a null intent, stops this start at once so the service does not
        // linger.
        if (intent?.action == ACTION_START_UNZIP) {
            val withFulltextSearch = intent.getBooleanExtra(EXTRA_WITH_FULLTEXT_SEARCH, false)
            scope.launch {
                handleActionUnzip(withFulltextSearch)
                // stopSelf with this startId stops the service only if this is the latest start,
                // so an earlier pass that finishes does not end a later one.
                stopSelf(startId)
            }
        } else {
            stopSelf(startId)
        }
        // START_NOT_STICKY means that if the process is killed, the service is not recreated and
        // no pass restarts by itself.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private suspend fun handleActionUnzip(withFulltextSearch: Boolean) {
        Logger2.info(TAG, UnzipStartMessage(withFulltextSearch))
        val step = getString(R.string.install_status_installing)
        try {
            val helper = RefContentDbHelper.getCache(application as MyApplication)
            Logger2.info(TAG, InitStepMessage.initDatabase)
            notifyProgress(0, step)
            // The copy runs only when RepoItems reports it is needed; otherwise the existing
            // database is still tested and upgradeFromPrev still runs.
            if (RepoItems.needInstallOrUpgradeBase()) {
                // This is called before the copy overwrites the database, so upgradeFromPrev later
                // has the previous one to read from.
                helper.keepPrevDatabase()
                // Copy progress is scaled to the first 80% of the bar: 50% copied reports 40, and
                // 100% reports 80.
                assets.open(ZIP_NAME).use { zip ->
                    helper.copyFromZipFile(zip) { percent -> notifyProgress(percent * 80 / 100, step) }
                }
            }
            Logger2.info(TAG, InitStepMessage.testDatabase)
            helper.testDatabase()
            notifyProgress(85, step)
            helper.upgradeFromPrev()
            notifyProgress(90, step)
            if (withFulltextSearch && RepoItems.needInstallOrUpgradeFts()) {
                Logger2.info(TAG, InitStepMessage.initFTS)
                // collect drains the whole flow. An item with negative totalBytes marks a failure,
                // and throwing its error skips the rest and ends in the catch with STATUS_ERROR.
                RepoItems.installOrUpgradeFts().collect { progress ->
                    if (progress.totalBytes < 0) throw IllegalStateException(progress.error)
                }
                Logger2.info(TAG, InitStepMessage.endInitFTS)
            }
            Logger2.info(TAG, InitStepMessage.closeDatabase)
            helper.closeDatabases()
            Logger2.info(TAG, InitStepMessage.notifyProgress)
            notifyProgress(100, step)
            // STATUS_DONE follows the final progress of 100, so listeners see a full bar before
            // the finish.
            sendStatus(STATUS_DONE, 100, step, null)
        } catch (e: Exception) {
            Logger2.error(TAG, e, DatabaseMessage.catchErrorMessage)
            // Any failing step reports progress 0 and an error text from
            // SearchUtils.getErrorMessage, and the later steps are skipped.
            sendStatus(STATUS_ERROR, 0, step, SearchUtils.getErrorMessage(e))
        }
    }

    private fun notifyProgress(progress: Int, step: String) = sendStatus(STATUS_PROGRESS, progress, step, null)

    private fun sendStatus(status: Int, progress: Int, step: String, message: String?) {
        val intent = Intent(ACTION_STATUS)
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(packageName)
        intent.putExtra("process_status", status)
        intent.putExtra("progress", progress)
        intent.putExtra("step", step)
        // message is null for progress and done, and set only on errors.
        intent.putExtra("message", message)
        sendBroadcast(intent)
    }

    companion object {
        private const val TAG = "UNZIP"
        const val ACTION_START_UNZIP = "com.sylerel.medical.app.data.unzip.action.ACTION_START_UNZIP"
        const val ACTION_STATUS = "com.sylerel.medical.app.data.unzip.action.STATUS"
        const val EXTRA_WITH_FULLTEXT_SEARCH = "withFulltextSearch"
        const val ZIP_NAME = "base.zip"
        const val STATUS_PROGRESS = 1
        const val STATUS_DONE = 2
        const val STATUS_ERROR = 3
    }
}
