// Stand-in for the Appodeal SDK (not served): only the members this app's code calls, no logic.
package adloading

class CallbackHolder {
    @JvmField var callback: Any? = null
}
