package io.sentry.config

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.config.SearchUtils
import com.sylerel.medical.app.R
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import ui.dialogs.ErrorNotifier

/**
 * App statics that R8 merged under this name: the About screen's rate and share rows.
 */
object a_2 {

    /** Opens the app's page in the store; without a store app the failure shows as a toast. */
    @JvmStatic
    fun u(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            ErrorNotifier.showToast(activity, SearchUtils.getErrorMessage(e))
        }
    }

    /** Shares the app, as the drawer's share item does. */
    @JvmStatic
    fun v(activity: Activity) {
        TrackerUtils.shareApp()
        SearchUtils.shareText(activity, activity.getString(R.string.good_app))
    }
}
