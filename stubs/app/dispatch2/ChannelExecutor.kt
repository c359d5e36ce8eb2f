// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package app.dispatch2

import dispatch.StreamListener
import java.util.concurrent.Executor

open class ChannelExecutor(listener: StreamListener) : Executor {
    override fun execute(command: Runnable) {}
}
