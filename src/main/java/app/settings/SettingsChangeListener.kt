/*
 * Writes each preference change into the activity's shared preferences, picking key and value type
 * by preference class and key. List choices also set the summary to the chosen entry's label.
 * Theme and theme color are written only when they differ from the activity's saved values. Font
 * size and start mode are parsed to ints, and the offline-images checkbox is stored as a boolean.
 * Any other preference only gets its summary set. The edit is applied asynchronously, and the
 * method returns true.
 */
package app.settings

import android.content.SharedPreferences
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.Preference
import com.sylerel.medical.app.ui.settingscreen.SeekBarFontSizePreference
import com.sylerel.medical.app.ui.settingscreen.SettingsActivity

class SettingsChangeListener(
    private val activity: SettingsActivity
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
        val stringValue = value.toString()
        val prefs: SharedPreferences = activity.prefs!!
        val editor = prefs.edit()

        when (preference) {
            is ListPreference -> {
                val index = preference.findIndexOfValue(stringValue)
                // findIndexOfValue gives -1 for an unknown value, which clears the summary instead
                // of indexing out of range.
                preference.summary = if (index >= 0) preference.entries[index] else null

                when (preference.key) {
                    "theme" -> {
                        // parseInt throws NumberFormatException on non-numeric text; choosing "2"
                        // when savedTheme is 2 writes nothing.
                        if (Integer.parseInt(stringValue) != activity.savedTheme) {
                            editor.putString("theme", stringValue)
                        }
                    }
                    "theme_color" -> {
                        if (Integer.parseInt(stringValue) != activity.savedThemeColor) {
                            editor.putString("theme_color", stringValue)
                        }
                    }
                    "lang" -> {
                        editor.putString("lang", stringValue)
                    }
                    "main_page_view_type" -> {
                        editor.putString("main_page_view_type", stringValue)
                    }
                    "start_mode" -> {
                        // Stored as an int, as StaticData.getStartMode reads it.
                        editor.putInt("start_mode", Integer.parseInt(stringValue))
                    }
                }
            }

            is SeekBarFontSizePreference -> {
                if (preference.key == "fontSize") {
                    editor.putInt("fontSize", Integer.parseInt(stringValue))
                }
            }

            is CheckBoxPreference -> {
                if (preference.key == "images_offline") {
                    val isImagesOfflineVariable = value as Boolean
                    editor.putBoolean("images_offline", isImagesOfflineVariable)
                }
            }

            else -> {
                preference.summary = stringValue
            }
        }

        editor.apply()

        return true
    }
}
