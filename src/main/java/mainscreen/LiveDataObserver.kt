/*
 * Adapts a Kotlin lambda to LiveData's Observer; whatever the lambda returns is dropped.
 */
package mainscreen

import androidx.lifecycle.Observer

/**
 * Hands each LiveData value to [onChanged].
 */
class LiveDataObserver<T>(private val onChanged: (T) -> Any?) : Observer<T> {
    override fun onChanged(value: T) {
        onChanged.invoke(value)
    }
}
