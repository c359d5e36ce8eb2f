/*
 * The slot is filled before the task runs, so the task always sees this value with ready set to
 * true.
 */
package zip

import androidx.lifecycle.Observer

/** Stores each value of source [index] in its slot and lets the task combine when both are ready. */
class ZipSourceObserver(
    private val slot: ZipSlot,
    private val task: () -> Unit,
    private val index: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        slot.value = value
        slot.ready = true
        task()
    }
}
