package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.appodeal.ads.N1_2

class CombineLiveData(
    private val first: N1_2,
    private val second: N1_2,
    private val third: N1_2,
    private val fourth: N1_2,
    private val combiner: (Any?, Any?, Any?, Any?) -> Any?,
    private val source: LiveData<Any?>,
    private val target: MediatorLiveData<Any?>,
) : () -> Unit {

    // Emits a combined value only once every holder has received a value;
    // the fourth argument is the source's current value.
    override fun invoke() {
        // If any holder is still unset, nothing is emitted; the next callback checks again.
        if (first.a && second.a && third.a && fourth.a) {
            // fourth.a still gates emission although its b is never read; setting value requires
            // the main thread.
            target.value = combiner.invoke(
                first.b,
                second.b,
                third.b,
                source.value
            )
        }
    }
}
