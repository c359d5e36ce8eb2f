// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package work

import java.util.concurrent.Executor

open class WorkTask {
    open fun executeOnExecutor(executor: Executor) {}
}
