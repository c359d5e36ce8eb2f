/*
 * Refreshes the access token using the stored refresh token. It falls back to a full authenticate
 * when no refresh token exists or when the server answers 401 or 403. It returns null on success
 * or an error string otherwise, and throws when a successful response lacks a body or an access
 * token.
 */
package app.imagesearch

import com.sylerel.medical.app.R
import kotlinx.coroutines.withContext

suspend fun refreshAccessToken(repository: WelreRaAuthManager): String? {

    val refreshToken = repository.sharedPreferences.getString("refresh_token", null)
    if (refreshToken == null) {
        return withContext(repository.ioDispatcher) {
            authenticate(repository)
        }
    } else {

        val response = repository.apiService.refreshToken(refreshToken)
        if (response.isSuccessful) {
            val responseAccessToken = response.body()
            if (responseAccessToken == null)
                throw Exception(
                    repository.requireActivity().getString(R.string.network_error) +
                            " a3"
                )
            else {
                val accessToken = responseAccessToken.accessToken
                if (accessToken != null) {
                    // The new access token is saved alongside the unchanged refresh token.
                    repository.saveTokens(accessToken, refreshToken)
                    return null
                } else throw Exception(
                    repository.requireActivity().getString(R.string.network_error) +
                            " a3"
                )
            }
        } else {
            val code = response.code()
            if (code == 401 || code == 403) {
                return withContext(repository.ioDispatcher) {
                    authenticate(repository)
                }
            } else {
                // Any other code gives an error string; a 500, for example, yields the error text
                // followed by " a4: 500".
                return repository.requireActivity().getString(R.string.network_error) +
                        " a4" + ": $code"
            }
        }
    }
}
