// Stand-in for the animation library's R8-renamed value parsers (not served under this name): only the members this app's code calls, no logic.
package parsers

object ValueParsers {
    @JvmField val loaderParser: Any? = null
    @JvmField val defaultParser: Any? = null
    @JvmField val transformParser: Any? = null
    @JvmField val fastParser: Any? = null
}
