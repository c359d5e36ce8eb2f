/*
 * onAttach reads the saved language tag, falling back to StaticData.DEFAULT_LANG when it is
 * missing, and returns a context whose configuration uses that locale. It also changes the JVM
 * default locale. The other helpers derive their locale from StaticData.lang instead.
 */
package com.sylerel.medical.app.ui.common

import android.content.Context
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import com.sylerel.medical.app.data.models.StaticData
import java.util.Locale

/** Puts the app's language, the "lang" setting, on a context. */
object LocaleHelper {
    /**
     * The tag is parsed as BCP 47: for example, "pt-BR" gives Portuguese for Brazil.
     */
    @JvmStatic
    fun getLocaleForLang(lang: String): Locale = Locale.forLanguageTag(lang)

    @JvmStatic
    fun getCurrentLocale(): Locale = getLocaleForLang(StaticData.lang)

    /** The log text of the app's language. */
    @JvmStatic
    fun logMessage(): String = "lang " + StaticData.lang

    @JvmStatic
    fun onAttach(context: Context): Context {
        val lang = PreferenceManager.getDefaultSharedPreferences(context).getString("lang", StaticData.DEFAULT_LANG)
            ?: StaticData.DEFAULT_LANG
        val locale = getLocaleForLang(lang)
        Locale.setDefault(locale)
        // It is a copy, so the original context's configuration is left unchanged.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }
}
