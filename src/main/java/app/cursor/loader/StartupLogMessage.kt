/*
 * With messageId 0, code is formatted as a database version shown beside 18. Any other id formats
 * code as an install-referrer setup result.
 */
package app.cursor.loader

internal class StartupLogMessage(private val code: Int, private val messageId: Int) : () -> String {
    override fun invoke(): String {
        return if (messageId != 0) {
            "onInstallReferrerSetupFinished $code"
        } else {
            val expectedVersion = 18
            "dbVersion = $code, DATABASE_VERSION=$expectedVersion"
        }
    }
}
