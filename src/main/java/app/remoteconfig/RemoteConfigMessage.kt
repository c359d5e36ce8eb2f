/*
 * Wraps fixed log texts as no-argument functions that return them, so callers can pass a message
 * supplier rather than a string.
 */
package app.remoteconfig

class RemoteConfigMessage(private val text: String) : Function0<String> {

    override fun invoke(): String {
        return text
    }

    /**
     * Each message is built once, with the companion object, and the same instance is reused on
     * every use.
     */
    companion object {
        val instanceMessage = RemoteConfigMessage("instance: RemoteConfig")
        val featuresParseFailed = RemoteConfigMessage("jsonFeaturesWelreRaServiceParams parse failed")
        val initMessage = RemoteConfigMessage("init")
        val fetchConfigMessage = RemoteConfigMessage("Remote fetchConfig")
        val setDefaultMessage = RemoteConfigMessage("start set default")
        val fetchAndActivateMessage = RemoteConfigMessage("start fetch and activate")
        val endFetchMessage = RemoteConfigMessage("end fetch")
    }
}
