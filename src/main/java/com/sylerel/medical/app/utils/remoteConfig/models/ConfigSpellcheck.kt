package com.sylerel.medical.app.utils.remoteConfig.models

/**
 * Spellcheck settings by language code, with "all" as the fallback entry.
 */
data class ConfigSpellcheck(
    val langs: Map<String, ConfigSpellcheckForLang>,
)

/**
 * The spellfix query takes words with score below maxScore, at most top of them, and keeps those
 * longer than minLengthWordForSpellcheck.
 */
data class ConfigSpellcheckForLang(
    val enabled: Boolean,
    val maxScore: Int = 100,
    val top: Int = 3,
    val minLengthWordForSpellcheck: Int = 3,
)
