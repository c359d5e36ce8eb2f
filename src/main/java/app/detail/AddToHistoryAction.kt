/*
 * Records a detail in the history content provider by inserting empty ContentValues at the history
 * URI with the detail id appended. Any failure, including a detached fragment, is logged to
 * Crashlytics with its exception.
 */
package app.detail

import android.content.ContentUris
import android.content.ContentValues
import android.text.TextUtils
import app.log.Logger2
import app.provider.HistoryContract
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylerel.medical.app.data.models.Detail

public fun AddToHistoryAction(detailFragment: DetailFragment, detail: Detail) {
    try {
        val activity = detailFragment.activity!!
        val id = detail.id
        activity.contentResolver.insert(
            ContentUris.withAppendedId(HistoryContract.CONTENT_URI, id.toLong()),
            ContentValues()
        )
    } catch (th: Throwable) {
        try {
            if (!TextUtils.isEmpty("History.add2history is error")) {
                FirebaseCrashlytics.getInstance().log("History.add2history is error")
            }
            FirebaseCrashlytics.getInstance().recordException(th)
        } catch (th2: Throwable) {
            // If reporting itself throws, both the original and the reporting error go to Logger2
            // so neither is lost.
            Logger2.logError(th)
            Logger2.logError(th2)
        }
    }
}
