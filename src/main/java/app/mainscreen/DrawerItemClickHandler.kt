/*
 * Routes a navigation-drawer click by the item's numeric identifier. Section ids 0, 1, 2 and 100
 * switch the list in place, while 4 and 6 build an Intent that is started once at the end. Other
 * known ids share text, open dialogs or start flows directly, and 8 and 9 do nothing. Any
 * remaining id is handled only when the activity is an ItemsListActivity, where 1000 opens the
 * premium screen and 1002 the store page.
 */
package app.mainscreen

import android.content.Intent
import android.net.Uri
import android.view.View
import app.config.SearchUtils
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.aboutscreen.AboutActivity
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import com.sylerel.medical.app.ui.settingscreen.SettingsActivity
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem as DrawerItem
import ui.DialogHelper
import ui.dialogs.ErrorNotifier

/**
 * Handles drawer item clicks for the main navigation list.
 */
internal class DrawerItemClickHandler(
    private val activity: BaseItemListActivity
) : (View?, DrawerItem<*>, Int) -> Boolean {
    override fun invoke(view: View?, item: DrawerItem<*>, position: Int): Boolean {
        val actionItem = item as IDrawerItem<*>
        var intent: Intent? = null
        if (actionItem.identifier == 0L
            || actionItem.identifier == 1L
            || actionItem.identifier == 2L
            || actionItem.identifier == 100L
        ) {
            // The id is stored first, and then the options menu is rebuilt and loader 0 is
            // restarted with the activity as its callbacks, so both run after the new section is
            // set. Passing false to setSelection moves the drawer highlight without firing this
            // handler again.
            activity.selectedItemId = actionItem.identifier
            activity.invalidateOptionsMenu()
            activity.drawerSlider?.setSelection(actionItem.identifier, false)
            activity.supportLoaderManager.restartLoader(0, null, activity)
        } else if (actionItem.identifier == 4L) {
            intent = Intent(activity, AboutActivity::class.java)
        } else if (actionItem.identifier == 6L) {
            StaticData.isSettingsChangeNeedRestartApp = false
            intent = Intent(activity, SettingsActivity::class.java)
        } else if (actionItem.identifier == 10L) {
            TrackerUtils.shareApp()
            SearchUtils.shareText(
                activity,
                SearchUtils.getAppInstance().component.dialogStringsStore.getString(R.string.good_app)
            )
        } else if (actionItem.identifier == 8L) {
        } else if (actionItem.identifier == 9L) {
        } else if (actionItem.identifier == 11L) {
            activity.launchWelreRa()
        } else if (actionItem.identifier == 12L) {
            io.sentry.config.a_2.t(activity.supportFragmentManager)
        } else if (actionItem.identifier == 7L) {
            val title = activity.getString(R.string.feedback)
            val subtitle = activity.getString(R.string.long_text_feedback)
            DialogHelper.showFeedbackDialog(
                activity,
                title,
                subtitle,
                "menu",
                activity.getString(R.string.send)
            )
        } else {
            // The cast throws ClassCastException if the hosting activity is not an
            // ItemsListActivity, and ids other than 1000 and 1002 do nothing here.
            val mainActivity = activity as ItemsListActivity
            if (actionItem.identifier == 1000L) {
                SelsaLinActivity.startSelsaLinActivity(R.string.remove_advertising, mainActivity)
            } else if (actionItem.identifier == 1002L) {
                val uri = Uri.parse(storePageUrl(mainActivity))
                val playIntent = Intent("android.intent.action.VIEW", uri)
                // The VIEW intent is limited to the com.android.vending package, so starting it
                // fails when that app is absent, and the caught exception is shown as a toast.
                playIntent.setPackage("com.android.vending")
                try {
                    mainActivity.startActivity(playIntent)
                } catch (ex: Exception) {
                    ErrorNotifier.showToast(mainActivity.baseContext, SearchUtils.getErrorMessage(ex))
                }
            }
        }
        if (intent != null) {
            activity.startActivity(intent)
        }
        // Returning false reports the click as not consumed, so the drawer library's default
        // handling still runs.
        return false
    }
}
