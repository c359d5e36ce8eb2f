/*
 * Produces language-related log messages on demand, chosen by an integer code. Code 3 reads
 * StaticData.lang at call time, code 4 returns the bare string, and any code above 6 gives the
 * cross-promo text.
 */
package app.language

import com.sylerel.medical.app.data.models.StaticData

class LanguageLoadLogMessage(private val lang: String, private val messageType: Int): ()->Any? {

    override fun invoke(): Any? {
        return when (messageType) {
            0 -> "loadAndSwitchLanguage lang=" + lang
            1 -> "loadAndSwitchLanguage requestBuilder.addLanguage lang=" + lang
            2 -> "loadAndSwitchLanguage no need install lang=" + lang
            3 -> "onSuccessfulLanguageLoad lang=" + lang + ", StaticData.lang=" + StaticData.lang
            4 -> lang
            5 -> "configSpellcheck is '$lang'"
            6 -> "rewardByEnterAppConfig is $lang"
            else -> {
                "crossPromoSettings is '$lang'"
            }
        }
    }
}
