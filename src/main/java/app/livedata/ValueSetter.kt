/*
 * Writes each received value to holder.b and sets holder.a, then runs callback, so callback sees
 * both writes.
 */
package app.livedata

import com.appodeal.ads.N1_2

class ValueSetter(private val holder: N1_2, private val callback: () -> Unit) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        holder.b = value
        holder.a = true
        callback.invoke()
    }
}
