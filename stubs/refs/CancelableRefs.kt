// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package refs

import disposal.Cancelable
import java.util.concurrent.atomic.AtomicReference

/** RxJava's DisposableHelper. */
object CancelableRefs {
    @JvmStatic
    fun attach(field: AtomicReference<Cancelable>, d: Cancelable): Boolean = false
}
