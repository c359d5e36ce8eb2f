// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package dispatch

import disposables.Handle
import rpc.StreamSetting

interface MessageSource {
    fun subscribe(context: LogMessages)
    fun runAsync()
    fun close()
    fun setCount(count: Int)
    fun addSubscriber(subscriber: StreamSetting)
    fun onItem(rawData: Handle)
    fun requestMore(count: Int)
    fun getName(): String?
}
