package app.remoteconfig

/**
 * Wraps a fixed text as a no-argument function that returns it; the companion holds two shared
 * parse-failure messages.
 */
class ParseErrorMessage(private val text: String) : Function0<String> {

    override fun invoke(): String {
        return text
    }

    companion object {
        val rewardParseFailed = ParseErrorMessage("jsonRewardByEnterAppConfig parse failed")
        val menuParseFailed = ParseErrorMessage("jsonMenuAnimationsParams parse failed")
    }
}
