package app.mainscreen

import com.google.android.play.core.splitinstall.SplitInstallSessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Maps the split-install session states of the view model's session through
 * [InstallStateCollector]; other states come out as Unit.
 */
fun SplitInstallFlowDecorator(
    upstream: Flow<SplitInstallSessionState>,
    viewModel: MainScreenViewModel
): Flow<Any?> = flow {
    upstream.collect(InstallStateCollector(this, viewModel))
}

/**
 * Keeps only the fulltext filter states of the mapped install flow.
 */
@Suppress("UNCHECKED_CAST")
fun InstallProgressFlow(upstream: Flow<Any?>): Flow<FullTextFilter> = flow {
    upstream.collect(FilterStateCollector(this as FlowCollector<Any?>, 0))
}

/**
 * End of the install flow: the states were applied on the way.
 */
object InstallResultCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
    }
}

object FulltextCheckMessages {
    val checkFulltextError: () -> Any? = { "checkFulltext error" }
}
