// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package tracing

import java.util.concurrent.ConcurrentHashMap

open class Tracker {
    val values: ConcurrentHashMap<String, Any?> = ConcurrentHashMap()
}
