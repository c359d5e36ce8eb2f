/*
 * Builds the encrypted SharedPreferences file auth_prefs and stores it in
 * repository.sharedPreferences. Keys are encrypted with AES256-SIV and values with AES256-GCM.
 * Callers such as readTokens must run it before reading tokens.
 */
package app.imagesearch

import android.content.Context
import android.os.Build
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.security.crypto.MasterKeys
import app.log.Logger2

fun createPrefs(
    repository: WelreRaRepository,
    context: Context
) {

    // On API 23 and up, the key comes from an alias that MasterKeys creates or reuses in the
    // Android keystore, and the alias is logged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            Logger2.log("WelreRaRepository") {"masterKeyAlias: ${masterKeyAlias}"}

            repository.sharedPreferences = EncryptedSharedPreferences.create(
                "auth_prefs",
                masterKeyAlias,  // Передаём строку-алиас, как требует API
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
    } else {

        // Below API 23, a MasterKey object is built instead and passed to the overload of create
        // that takes the Context first.
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        Logger2.log("WelreRaRepository") {masterKey}

            repository.sharedPreferences = EncryptedSharedPreferences.create(
                context,
                "auth_prefs",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
    }
}
