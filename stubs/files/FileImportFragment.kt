// Stand-in for the list-import screen, which the tree does not hold (only the result callback that starts the import is there): no logic.
package files

import androidx.fragment.app.Fragment
import kotlinx.coroutines.Job

open class FileImportFragment : Fragment() {
    @JvmField var importJob: Job? = null

    open fun prepareImport() {}

    open fun showError(message: String) {}
}
