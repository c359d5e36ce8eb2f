// Stand-in for the HTTP client library's R8-merged resume runnable (not served under this name): only the members this app's code calls, no logic.
package dispatch

import kotlin.coroutines.Continuation

open class ResumeTask(continuation: Continuation<*>, kind: Int, value: Any?, flag: Boolean) : Runnable {
    override fun run() {}
}
