/*
 * Each time either flow emits, once both have emitted, the latest pair sets the links first and
 * then rebuilds the layout.
 */
package app.detail

import kotlinx.coroutines.flow.combine

suspend fun observeDetailState(fragment: DetailFragment) {
    val viewModel = fragment.viewModel
    combine(viewModel.detailFlow, viewModel.sharedVideoLinks) { detail, links -> detail to links }
        .collect { value ->
            fragment.setLinks(value.second)
            fragment.setupLayout(value.first, value.second)
        }
}
