/*
 * Authenticates the app with the image search service and stores the tokens it gets back.
 * authenticate sends fixed app data through repository.apiService and reads an AES key from the
 * local database by querying soundex_2. It then decrypts the Base64 response field with AES-GCM
 * and passes the parsed access and refresh tokens to saveTokens. It returns null on success, and a
 * localized network error string with a short suffix for each failure it checks; decryption and
 * JSON errors are thrown to the caller.
 */
package app.imagesearch

import app.cursor.loader.RefContentDbHelper
import android.util.Base64
import app.cursor.loader.LogMessages
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ui.features.search_by_images.network.AuthData
import com.sylerel.medical.app.ui.features.search_by_images.network.TokenResponse
import app.config.SearchUtils
import app.log.Logger2
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

suspend fun authenticate(repository: WelreRaAuthManager): String? {
    Logger2.log("WelreRaRepository", AuthLogMessage.START_AUTHENTICATE)

    val data = AuthData(
        "com.example.app",
        16003023
    )

    val response = repository.apiService.authenticate(data)

    Logger2.log("WelreRaRepository") { response }

    if (response.isSuccessful) {

        val refcontentApp = SearchUtils.getAppInstance()
        val component = refcontentApp.component
        // The cast throws ClassCastException if componentHolder holds anything other than a
        // RefContentDbHelper.
        val dbHelper = refcontentApp.componentHolder.lazyValue() as RefContentDbHelper

        // Derives the decryption key from the database
        fun getSoundex(): ByteArray? {

            val query = "SELECT soundex_2(?, ?)"
            val args = arrayOf(
                component.authServiceSoundex1,
                component.authServiceSoundexPart
            )
            try {
                // use closes the cursor, and because use is inline the return exits getSoundex
                // directly. A null baseDatabase skips the query and falls through to return null.
                dbHelper.baseDatabase?.rawQuery(query, args)?.use { cursor ->
                    return if (cursor.moveToFirst()) cursor.getBlob(0) else null
                }
            } catch (e: Exception) {
                // Query errors are logged and swallowed, so the caller sees the same null as for
                // an empty result and reports a1.
                Logger2.logError(
                    "RefContentDBHelper",
                    e,
                    msg = LogMessages.GET_SOUNDEX
                )
            }
            return null
        }

        val masterKey = getSoundex()

        Logger2.log("WelreRaRepository") { "authenticate: masterKey available ${masterKey != null}" }

        if (masterKey == null) {
            return repository.requireActivity().getString(R.string.network_error) +
                    " a1"
        } else {
            val authResponse = response.body()
            val encryptedResponse = authResponse?.encryptedResponse

            Logger2.log("WelreRaRepository") { "authenticate: encryptedResponse $encryptedResponse" }

            if (encryptedResponse == null) {
                return repository.requireActivity().getString(R.string.network_error) +
                        " a2"
            } else {

                // The decoded layout is IV in bytes 0 to 15, GCM tag in bytes 16 to 31, and
                // ciphertext from byte 32 on. For a 100-byte blob the payload is 68 bytes. Input
                // shorter than 32 bytes makes copyOfRange throw.
                val encryptedData = Base64.decode(encryptedResponse, Base64.DEFAULT)
                val iv = encryptedData.copyOfRange(0, 16)
                val tag = encryptedData.copyOfRange(16, 32)
                val payload = encryptedData.copyOfRange(32, encryptedData.size)

                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // 128 is the tag length in bits, matching the 16-byte tag slice.
                val spec = GCMParameterSpec(128, iv)
                val secretKey =
                    SecretKeySpec(masterKey, "AES")

                cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)

                // The Cipher expects the ciphertext followed by the tag, so the two are rejoined.
                // In the 100-byte example the 68 payload bytes come first and the tag starts at
                // offset 68, giving 84 bytes.
                val fullEncrypted = ByteArray(payload.size + tag.size)
                System.arraycopy(payload, 0, fullEncrypted, 0, payload.size)
                System.arraycopy(tag, 0, fullEncrypted, payload.size, tag.size)

                // doFinal verifies the tag and throws if the key or data don't match; nothing in
                // this function catches that exception.
                val decryptedBytes = cipher.doFinal(fullEncrypted)

                val decryptedString = String(decryptedBytes, Charsets.UTF_8)

                val json = JSONObject(decryptedString)

                // getString throws JSONException if either key is missing from the decrypted JSON.
                val tokenResponse = TokenResponse(
                    json.getString("access_token"),
                    json.getString("refresh_token")
                )

                repository.saveTokens(tokenResponse.accessToken, tokenResponse.refreshToken)

                Logger2.log("WelreRaRepository") { "authenticate: tokens saved" }

                return null
            }
        }
    } else {
        // For a 500 response the message is the error text followed by " 500 (f1): " and the error
        // body; a null body appends the text null.
        val responseCode = response.code()
        return repository.requireActivity().getString(R.string.network_error) +
                " " +
                responseCode +
                " (f1): " +
                response.errorBody()?.string()
    }
}
