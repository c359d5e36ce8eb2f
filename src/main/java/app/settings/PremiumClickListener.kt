/*
 * Handles a click on a checkbox preference by unchecking it and starting SelsaLinActivity with a
 * string resource. It returns false, leaving the click unconsumed.
 */
package app.settings

import android.preference.CheckBoxPreference
import android.preference.Preference
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import com.sylerel.medical.app.ui.settingscreen.SettingsActivity

class PremiumClickListener(
    private val activity: SettingsActivity
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(pref: Preference): Boolean {
        val checkBox = pref as CheckBoxPreference
        checkBox.isChecked = false

        SelsaLinActivity.startSelsaLinActivity(
            2131886092,
            activity
        )

        return false
    }
}
