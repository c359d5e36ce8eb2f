package app.zip

import androidx.lifecycle.MediatorLiveData
import zip.ZipSlot

/**
 * Once both slots are ready, combines their values, clears both slots
 * and posts the combined value to [liveData].
 */
class CombineAndPostTask (
    private val firstSlot: ZipSlot,
    private val secondSlot: ZipSlot,
    private val combiner: Function2<Any?, Any?, Any?>,
    private val liveData: MediatorLiveData<*>
): Function0<Unit> {
    override fun invoke() {
        val first = firstSlot
        val second = secondSlot
        // Does nothing until both slots are ready, so it can run after either slot changes.
        if (first.ready && second.ready) {
            val firstValue = first.value
            val secondValue = second.value
            val combined = combiner(firstValue, secondValue)

            // Slots are reset before posting, so each ready pair is combined only once.
            first.value = null
            first.ready = false
            second.value = null
            second.ready = false

            @Suppress("UNCHECKED_CAST")
            (liveData as MediatorLiveData<Any?>).value = combined
        }
    }
}
