// Stand-in for a renamed RxJava relaying observer (renamed copy, not served under this name): only the members this app's code calls, no logic.
package app.reactive.relay

import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference

open class ObserverRelay(@JvmField val downstream: MaybeObserver<Any?>) : AtomicReference<Disposable?>()
