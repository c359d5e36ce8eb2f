/*
 * Callback tied to a detail activity whose kind picks the handling: kind 0 treats the argument as
 * a Throwable and shows its error text from a coroutine, any other kind treats it as a String
 * shown as a long toast.
 */
package app.detail

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class PreviewCallback(private val host: BaseDetailActivity,
    private val kind: Int) : (Any) -> Unit {

    override fun invoke(param: Any) {
        when (kind) {
            // Failure: show the error text on the main thread
            0 -> {
                // A mismatched argument type throws ClassCastException here or at the String cast
                // below.
                val error = param as Throwable
                host.lifecycleScope.launch { ShowErrorToast(error).invoke() }
            }
            else -> {
                val message = param as String
                Toast.makeText(host, message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
