// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package app.holder

import java.util.concurrent.Executor

open class QueuedTask {
    open fun executeOnExecutor(executor: Executor) {}
}
