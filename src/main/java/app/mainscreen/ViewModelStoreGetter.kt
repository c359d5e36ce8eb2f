/*
 * Returns the activity's view model store when kind is 0, and its default creation extras for any
 * other kind.
 */
package app.mainscreen

import androidx.activity.ComponentActivity

internal class ViewModelStoreGetter(
    private val activity: ComponentActivity,
    private val kind: Int,

    ) : () -> Any {

    override fun invoke(): Any {

        return when (kind) {

            0 -> activity.viewModelStore

            else -> activity.defaultViewModelCreationExtras
        }
    }
}
