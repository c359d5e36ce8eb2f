/*
 * Builds one of three values chosen by kind. A kind of 0 labels the primary link's definition and
 * 1 labels the secondary link's. Any other value fetches the activity-scoped DetailViewModel.
 */
package app.detail

import app.dispatch2.StringUtils

import androidx.lifecycle.ViewModelProvider

class LinkInfoOrViewModelLambda(
    private val fragment: DetailFragment,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (this.kind) {
            0 -> StringUtils.labelWith("linkPriorityHightMedium is ", fragment.primaryLink?.definition)
            1 -> StringUtils.labelWith("linkDownPriorityLow is ", fragment.secondaryLink?.definition)
            else -> ViewModelProvider(fragment.requireActivity()).get(DetailViewModel::class.java)
        }
    }
}
