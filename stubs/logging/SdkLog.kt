// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package logging

class SdkLog {
    fun logError(tag: String, throwable: Throwable) {}

    companion object {
        @JvmField val instance: SdkLog = SdkLog()
    }
}
