// Stand-in for a renamed third-party library package (gRPC/Okio/RxJava family) (not served): only the members this app's code calls, no logic.
package refs

import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference

/** RxJava's DisposableHelper. */
object CancelableRefs {
    @JvmStatic
    fun attach(field: AtomicReference<Disposable>, d: Disposable): Boolean = false
}
