// Stand-in for a renamed RxJava relaying observer (renamed copy, not served under this name): only the members this app's code calls, no logic.
package app.reactive.relay

import app.reactive.ResultObserver
import app.reactive.handles.Handle
import java.util.concurrent.atomic.AtomicReference

open class ObserverRelay(@JvmField val downstream: ResultObserver) : AtomicReference<Handle?>()
