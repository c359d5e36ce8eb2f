package app.adapter.async

/**
 * Both modes cancel the call. apply only mirrors the caller's mode.
 */
class CancelHandler(val call: Call2, val apply: Int) : (Throwable?) -> Unit {
    public override fun invoke(it: Throwable?) {
        when (this.apply) {
            0 -> call.cancel()
            else -> call.cancel()
        }
    }
}
