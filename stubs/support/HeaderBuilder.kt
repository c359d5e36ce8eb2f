// Stand-in for OkHttp internals under the package R8 gave them (not served under these names): only the members this app's code calls, no logic.
package support

/** OkHttp's Headers.Builder: names and values alternate in [namesAndValues]. */
open class HeaderBuilder(@JvmField val mode: Int) {
    @JvmField val namesAndValues: MutableList<String> = ArrayList(20)
}
