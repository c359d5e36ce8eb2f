/*
 * Fetches spelling suggestions for a word from the spellfix table of the given database. The score
 * cutoff and row limit come from the language config, and only matches longer than the configured
 * minimum length are kept. The word and its results are then logged lazily.
 */
package app.cursor.loader

import com.sylerel.medical.app.utils.remoteConfig.models.ConfigSpellcheckForLang
import io.requery.android.database.sqlite.SQLiteDatabase
import app.log.Logger2

internal class SpellcheckWordQuery(
    private val database: SQLiteDatabase,
    private val spellcheckConfig: ConfigSpellcheckForLang,
) : (String, Number) -> List<String> {
    override fun invoke(word: String, maxScore: Number): List<String> {
        val resultList = ArrayList<String>()
        spellcheckConfig.also { config ->
            val query = "select  word  from spellfix  where word match '${word.replace("'", "''")}' and score < ${config.maxScore}" +
                " and top=${config.top}"
            val cursor = database.query(query)
            if (cursor.moveToFirst()) {
                do {
                    val matchingWord = cursor.getString(0)
                    // The length test is strict: with a minimum of 3, "cat" is dropped and "cart"
                    // is kept.
                    if (matchingWord.length > config.minLengthWordForSpellcheck) {
                        resultList.add(matchingWord)
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
        }
        Logger2.debug("SPELLCHECK", LazyLogSupplier(word, resultList, 0))
        return resultList
    }
}
