// Stand-in for a renamed gRPC enum switch-map helper (not served): only the members this app's code calls, no logic.
package app.util

object EnumOrdinals {
    @JvmStatic fun of(value: Any?): Int = 0
}
