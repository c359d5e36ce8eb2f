// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package jobs

import java.util.concurrent.Executor

open class JobTask {
    open fun executeOnExecutor(executor: Executor) {}
}
