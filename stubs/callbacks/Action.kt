// Stand-in for an R8-renamed predicate of the in-app-messaging SDK (not served under this name): only the member this app's code implements, no logic.
package callbacks

interface Action {
    fun test(value: Any?): Boolean
}
