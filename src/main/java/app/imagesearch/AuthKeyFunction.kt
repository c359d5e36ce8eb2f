/*
 * The SQL callback and direct Kotlin callers share key(), so both produce the same bytes for the
 * same pair of strings.
 */
package app.imagesearch

import io.requery.android.database.sqlite.SQLiteDatabase
import java.security.MessageDigest

/**
 * The SQL function soundex_2(a, b) that authenticate() asks for the key of the /auth reply: the
 * SHA-256 of a followed by b (UTF-8), a 32-byte AES-256 key, as a BLOB. A NULL argument counts as
 * empty. The base database registers it with addFunction("soundex_2", 2, AuthKeyFunction()).
 */
class AuthKeyFunction : SQLiteDatabase.Function {

    override fun callback(args: SQLiteDatabase.Function.Args, result: SQLiteDatabase.Function.Result) {
        result.set(key(args.getString(0).orEmpty(), args.getString(1).orEmpty()))
    }

    companion object {
        @JvmStatic
        fun key(first: String, second: String): ByteArray =
            MessageDigest.getInstance("SHA-256").digest((first + second).toByteArray(Charsets.UTF_8))
    }
}
