// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package dispatch

import java.util.concurrent.Executor

open class ListenerRelay(executor: Executor, listener: StreamListener)
