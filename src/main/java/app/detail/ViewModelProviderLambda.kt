/*
 * Returns either the activity's ViewModelStore or its default creation extras, read only when
 * invoked. Kinds 0, 2, 4 and 6 give the store; every other kind gives the extras.
 */
package app.detail

import androidx.activity.ComponentActivity

class ViewModelProviderLambda(
    private val activity: ComponentActivity,
    private val kind: Int
) : Function0<Any> {
    override operator fun invoke(): Any = when (kind) {
        0 -> activity.viewModelStore
        1 -> activity.defaultViewModelCreationExtras
        2 -> activity.viewModelStore
        3 -> activity.defaultViewModelCreationExtras
        4 -> activity.viewModelStore
        5 -> activity.defaultViewModelCreationExtras
        6 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
