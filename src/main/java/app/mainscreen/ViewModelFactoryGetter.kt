/*
 * Returns the activity's default view model factory each time it is invoked.
 */
package app.mainscreen

import androidx.activity.ComponentActivity

internal class ViewModelFactoryGetter(
    private val activity: ComponentActivity,
    ) : () -> Any {

    override fun invoke(): Any {

        return activity.defaultViewModelProviderFactory
    }
}
