/*
 * Runs observeDetailState while the fragment's view lifecycle is at least CREATED, cancelling it
 * below that and restarting on re-entry.
 */
package app.detail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

public suspend fun DetailFragmentCollector(detailFragment: DetailFragment) {
    detailFragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
        observeDetailState(detailFragment)
    }
}
