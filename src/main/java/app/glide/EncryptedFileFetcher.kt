/*
 * Glide fetcher that opens an EncryptedFileContainer's asset as a DecryptedStream and hands it to
 * Glide as an InputStream. Glide calls loadData, then cleanup to close the stream; cancel only
 * sets a flag that is checked before opening.
 */
package app.glide

import app.log.DecryptedStream
import app.log.Logger2
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.sylerel.medical.app.data.models.EncryptedFileContainer
import java.io.IOException
import java.io.InputStream

class EncryptedFileFetcher(
    private val model: EncryptedFileContainer
) : DataFetcher<InputStream> {
    private var stream: DecryptedStream? = null
    private var cancelled = false

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            // Opening is skipped once cancel has run; a cancel that arrives after this check does
            // not affect the current load.
            if (!cancelled) {
                stream = model.openBinAsset()
            }
        } catch (ex: Exception) {
            Logger2.logException(TAG, ex, LoadDataErrorMessage)
            callback.onLoadFailed(ex)
            // Returning here keeps a failed load from also reporting onDataReady.
            return
        }
        callback.onDataReady(stream)
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (ex: IOException) {
            Logger2.logMessage(TAG, CannotCloseStreamMessage)
        }
    }

    override fun cancel() {
        cancelled = true
    }

    override fun getDataClass() = InputStream::class.java

    override fun getDataSource() = DataSource.LOCAL

    private companion object {
        const val TAG = "EncryptedFileFetcher"
    }
}
