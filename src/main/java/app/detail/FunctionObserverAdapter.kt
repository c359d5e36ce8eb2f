/*
 * Wraps a one-argument function as a LiveData Observer. Equality and hashing go through the
 * wrapped function, so two adapters around the same function count as the same observer. The
 * constructor used sets kind: 0 for PreviewHandler, 1 for SelsaLinUpdater and 2 for a plain
 * lambda. The branches of equals and hashCode behave the same for every kind.
 */
package app.detail

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter
import selsalin.SelsaLinUpdater

@Suppress("UNCHECKED_CAST")
class FunctionObserverAdapter private constructor(
    val kind: Int,
    val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    /**
     * The cast only succeeds if the handler implements Function1; otherwise construction throws
     * ClassCastException.
     */
    constructor(f: PreviewHandler) : this(0, f as Function1<Any?, Unit>)
    constructor(f: SelsaLinUpdater) : this(1, f as Function1<Any?, Unit>)
    constructor(f: (Any?) -> Unit) : this(2, f)

    /**
     * Each LiveData change is passed straight to the function.
     */
    override fun onChanged(newValue: Any?) {
        this.function.invoke(newValue)
    }

    override fun equals(other: Any?): Boolean = when (kind) {
        // Another adapter is equal when it exposes the same function delegate.
        0 -> other is Observer<*> && other is FunctionAdapter && this.function == other.getFunctionDelegate()
        1 -> other is Observer<*> && other is FunctionAdapter && this.function == other.getFunctionDelegate()
        else -> other is Observer<*> && other is FunctionAdapter && this.function == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = when (kind) {
        0 -> function.hashCode()
        1 -> function.hashCode()
        else -> function.hashCode()
    }
}
