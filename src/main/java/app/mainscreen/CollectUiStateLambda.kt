package app.mainscreen

/**
 * Собирает поток состояния фильтров view-модели в [MainScreenStateCollector].
 */
class CollectUiStateLambda (
    private val host: BaseItemListActivity,
) {
    /**
     * Suspends while collecting and stops only when the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        host.viewModel.state.collect(MainScreenStateCollector(host, 0))
    }
}
