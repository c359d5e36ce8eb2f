package app.cursor.loader

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.ContentResolverCompat
import androidx.core.os.CancellationSignal
import androidx.core.os.OperationCanceledException
import androidx.loader.content.AsyncTaskLoader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.FileDescriptor
import java.io.PrintWriter
import app.log.Logger2

/*
 * Loader that copies the rows of a query into an [InMemoryCursor].
 */
class InMemoryCursorLoader(context: Context) : AsyncTaskLoader<InMemoryCursor?>(context) {
    // Query parameters
    var uri: Uri? = null
    var projection: Array<String>? = null
    var selection: String? = null
    var selectionArgs: Array<String>? = null
    var sortOrder: String? = null

    var cursor: InMemoryCursor? = null
    var cancellationSignal: CancellationSignal? = null
    var loadCanceled = false
    var reloadPending = false
    var forceLoadRequested = false

    /**
     * Runs on a different thread from loadInBackground. It reaches the running query only through
     * the signal, which is non-null only while a query is in flight.
     */
    override fun cancelLoadInBackground() {
        super.cancelLoadInBackground()
        synchronized(this) {
            if (cancellationSignal != null) {
                cancellationSignal!!.cancel()
            }
        }
    }

    override fun deliverResult(data: InMemoryCursor?) {
        swapCursor(data)
    }

    fun swapCursor(data: InMemoryCursor?) {
        // After a reset there is no one to receive results. The incoming cursor is marked closed
        // instead of being delivered.
        if (this.isReset) {
            if (data != null) {
                data.position = -1
                data.isClosed = true
            }
            return
        }

        // The old cursor stays open until the new one has been delivered, so callbacks never hold
        // a closed cursor in between.
        val last = cursor
        this.cursor = data

        if (isStarted) {
            super.deliverResult(data)
        }

        // The `last != data` check keeps a cursor open when it is redelivered, as onStartLoading
        // does.
        if (last != null && last != data && !last.isClosed) {
            last.position = -1
            last.isClosed = true
        }
    }

    override fun dump(prefix: String, fd: FileDescriptor, writer: PrintWriter, args: Array<String>) {
        super.dump(prefix, fd, writer, args)
        writer.print(prefix)
        writer.print("mUri=")
        writer.println(uri)
        writer.print(prefix)
        writer.print("mProjection=")
        writer.println(java.util.Arrays.toString(projection))
        writer.print(prefix)
        writer.print("mSelection=")
        writer.println(selection)
        writer.print(prefix)
        writer.print("mSelectionArgs=")
        writer.println(java.util.Arrays.toString(selectionArgs))
        writer.print(prefix)
        writer.print("mSortOrder=")
        writer.println(sortOrder)
        writer.print(prefix)
        writer.print("mCursor=")
        writer.println(cursor)
    }

    /**
     * Runs on a worker thread: queries the content and copies the result into an [InMemoryCursor].
     *
     * @return the loaded cursor, or `null` if the query failed and could not be recovered.
     */
    override fun loadInBackground(): InMemoryCursor? {
        // The check and the signal creation share the lock, so a cancel can't slip in between
        // them. The exception tells AsyncTaskLoader that the load was canceled.
        synchronized(this) {
            if (isLoadInBackgroundCanceled) {
                throw OperationCanceledException()
            }
            cancellationSignal = CancellationSignal()
        }
        try {
            return query(context, uri, projection, selection, selectionArgs, sortOrder, cancellationSignal!!)
        } catch (ee: Throwable) {
            return recoverFromError(ee)
        } finally {
            // The signal is cleared in finally, so a later cancel never reaches the signal of a
            // finished load.
            synchronized(this) { cancellationSignal = null }
        }
    }

    /**
     * Logs a failed query and, for an [IllegalStateException], retries it once.
     * A failed retry is reported to Crashlytics.
     */
    fun recoverFromError(ee: Throwable): InMemoryCursor? {
        Logger2.logError(TAG, ee, LogMessages.HANDLE_EXCEPTION)

        // Only IllegalStateException is retried, exactly once, with the same parameters.
        if (ee is IllegalStateException) {
            Logger2.log(TAG, LogMessages.RETRY_QUERY)
            try {
                // The signal is still set here because loadInBackground's finally block runs only
                // after this returns.
                return query(context, uri, projection, selection, selectionArgs, sortOrder, cancellationSignal!!)
            } catch (ex: Exception) {
                Logger2.logError(TAG, ex, LogMessages.RETRY_FAILED)
                // Reporting is wrapped so that a Crashlytics failure is only logged and never
                // escapes the load.
                try {
                    if (!TextUtils.isEmpty(MESSAGE)) {
                        FirebaseCrashlytics.getInstance().log(MESSAGE)
                    }
                    FirebaseCrashlytics.getInstance().recordException(ex)
                } catch (e2: Throwable) {
                    Logger2.logThrowable(ex)
                    Logger2.logThrowable(e2)
                }
            }
        }
        return null
    }

    /**
     * Marks a cursor that was loaded but will not be delivered as closed.
     */
    override fun onCanceled(cursor: InMemoryCursor?) {
        // A canceled load's result is never delivered, so it is closed here.
        if (cursor != null && !cursor.isClosed) {
            cursor.position = -1
            cursor.isClosed = true
        }
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    override fun onReset() {
        super.onReset()

        // Ensure the loader is stopped
        onStopLoading()

        if (cursor != null && !cursor!!.isClosed) {
            cursor!!.position = -1
            cursor!!.isClosed = true
        }
        cursor = null
    }

    /**
     * Starts an asynchronous load of the data. When the result is ready the callbacks
     * will be called on the UI thread. If a previous load has been completed and is still valid
     * the result may be passed to the callbacks immediately.
     * Must be called from the UI thread.
     */
    override fun onStartLoading() {
        // A cached cursor is redelivered at once. swapCursor leaves it open because it is the same
        // object.
        if (cursor != null) {
            swapCursor(cursor)
        }

        // A reload runs only when content changed while stopped or when nothing is cached yet.
        if (takeContentChanged() || cursor == null) {
            forceLoad()
        }
    }

    /**
     * Must be called from the UI thread
     */
    override fun onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad()
    }

    companion object {
        private const val TAG = "InMemoryCursorLoader"
        private const val MESSAGE = TAG+".loadInBackground()"

        @JvmStatic
        fun query(
            context: Context, uri: Uri?, projection: Array<String>?, selection: String?,
            selectionArgs: Array<String>?, sortOrder: String?,
            cancellationSignal: CancellationSignal
        ): InMemoryCursor {
            Logger2.log(TAG, UriLogMessage(uri!!, 1))
            // `use` closes the platform cursor once its rows are copied. Only the in-memory copy
            // outlives this call.
            return ContentResolverCompat.query(context.contentResolver, uri!!, projection, selection, selectionArgs,
                sortOrder, cancellationSignal).use { cursor ->
                InMemoryCursor(cursor, cancellationSignal)
            }
        }
    }
}
