// Stand-in for a renamed Guava system ticker (renamed copy, not served under this name): only the members this app's code calls, no logic.
package app.dispatch2

class SystemTicker {
    companion object {
        @JvmField val INSTANCE = SystemTicker()
    }
}
