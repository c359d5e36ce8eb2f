// Stand-in for a renamed RxJava DisposableHelper (renamed copy, not served under this name): only the members this app's code calls, no logic.
package app.reactive.refs

import app.reactive.handles.Handle
import java.util.concurrent.atomic.AtomicReference

object HandleRefs {
    @JvmStatic fun replace(field: AtomicReference<Handle?>, handle: Handle?): Boolean = false
}
