/*
 * Unpacks the zstd-compressed full-text database, bundled as a raw resource, into a file under the
 * owner's DB_PATH and reports progress to a flow collector. It emits 0 before copying, 100 once
 * the stream is drained, then a final progress marked complete. Once the output file is open, a
 * failure deletes the partial file and is rethrown to the outer catch. For any Exception, the
 * outer catch logs it and emits a completed progress that carries the error message and totalBytes
 * of -1. It does not rethrow, so callers learn of failure only through that progress value.
 */
package app.cursor.loader

import app.config.SearchUtils
import com.sylerel.medical.app.R
import codec.ConstantSupplier
import com.github.luben.zstd.ZstdInputStream
import com.sylerel.medical.app.application.MyApplication
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.flow.FlowCollector
import app.log.Logger2

internal class FtsUnzipCollector(private val owner: RefContentDbHelper) {
    suspend fun collect(collector: FlowCollector<Progress>) {
        try {
            MyApplication.appContext
            SearchUtils.installSplitCompat()
            val context = SearchUtils.getAppContext()!!
            val resourceName = SearchUtils.getAppContext()!!.resources.getString(R.string.resource_name)
            // The id is looked up by name at run time. If the resource is not found the lookup
            // gives 0, openRawResource then throws, and the outer catch handles it.
            val fullDbResId = context.resources.getIdentifier(
                "fts", "raw",
                "com.soft24hors.dictionary.united.states.supreme.court.cases." + resourceName
            )
            Logger2.info("UNZIP", LogMessageSupplier(fullDbResId, 1))
            val ins = context.resources.openRawResource(fullDbResId)
            val ftsFile = File(owner.DB_PATH, RefContentDbHelper.getFtsDbName())
            // If the output file cannot be opened, the input stream is closed here, because the
            // finally block that would close it has not been entered yet.
            val fullDb: OutputStream = try { FileOutputStream(ftsFile.absolutePath) } catch (e: Exception) { ins.close(); throw e }
            try {
                collector.emit(Progress(value = 0L, isComplete = false))
                val chunkSize: Int = CopyBuffer.bufferSize.value
                // The raw resource is a zstd-compressed copy of the full-text database
                val data = ZstdInputStream(ins)
                val buffer = ByteArray(chunkSize)
                try {
                    while (true) {
                        val bytesRead = data.read(buffer)
                        // End of stream comes back as -1; a zero-byte read is treated as the end
                        // too.
                        if (bytesRead <= 0) break
                        fullDb.write(buffer, 0, bytesRead)
                    }
                } catch (ex: Exception) {
                    Logger2.error("ZstdHelper", ex, ConstantSupplier)
                    throw ex
                } finally {
                    data.close()
                }
                collector.emit(Progress(value = 100L, isComplete = false))
            } catch (e: Throwable) {
                Logger2.error("UNZIP", e, LogMessages.INSTALL_FTS_COPY_FAILED)
                // Removing the truncated file means the existence checks in FtsUpdateNeeded and
                // FtsUpgradeNeeded will not mistake it for an installed database.
                try { ftsFile.delete() } catch (ex: Exception) { Logger2.error("UNZIP", ex, LogMessages.INSTALL_FTS_DELETE_FAILED) }
                // The outer catch reports the failure.
                throw e
            } finally {
                Logger2.info("UNZIP", LogMessages.INSTALL_FTS_CLOSE_ALL)
                // This runs on both success and failure, so both streams are always closed once
                // opened. The flush comes before the close so that buffered bytes reach the file.
                fullDb.flush()
                fullDb.close()
                ins.close()
            }
            Logger2.info("UNZIP", LogMessages.INSTALL_FTS_END)
            Logger2.debug("RefContentDBHelper", FtsLogMessage(owner, 1))
            collector.emit(Progress(value = 100L, isComplete = true))
        } catch (ex: Exception) {
            Logger2.error("RefContentDBHelper", ex, LogMessages.INSTALL_FTS)
            // Failure ends the collection normally rather than with an exception, so collectors
            // must check error on the completed progress.
            collector.emit(Progress(currentBytes = 0L, totalBytes = -1, isComplete = true, error = SearchUtils.getErrorMessage(ex)))
        }
    }
}
