// Stand-in for a renamed RxJava MaybeObserver (renamed copy, not served under this name): only the members this app's code calls, no logic.
package app.reactive

import app.reactive.handles.Handle

interface ResultObserver {
    fun onSubscribe(handle: Handle)
    fun onSuccess(value: Any?)
    fun onError(e: Throwable)
    fun onComplete()
}
