/*
 * Builds the encrypted preferences on the repository's IO dispatcher, then loads the stored access
 * token into repository.accessToken, which stays null when none was saved.
 */
package app.imagesearch

import android.app.Activity
import kotlinx.coroutines.withContext

suspend fun readTokens(repository: WelreRaRepository, activity: Activity) {

    withContext(repository.ioDispatcher) {
        createPrefs(repository, activity)
    }

    repository.accessToken = repository.sharedPreferences.getString("access_token", null)
    repository.sharedPreferences.getString("refresh_token", null)
}
