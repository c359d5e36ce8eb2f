// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package app.dispatch2

import dispatch.ListenerRelay
import rpc.StreamSetting

open class ClientCallState {
    var listener: ListenerRelay? = null
    var closed: Boolean = false
    var count: Int = 0
    open fun configure(setting: StreamSetting) {}
}
