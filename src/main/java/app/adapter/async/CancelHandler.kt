package app.adapter.async

/**
 * Both modes cancel the call. mode only mirrors the caller's mode.
 */
class CancelHandler(val call: Call2, val mode: Int) : (Throwable?) -> Unit {
    public override fun invoke(it: Throwable?) {
        when (this.mode) {
            0 -> call.cancel()
            else -> call.cancel()
        }
    }
}
