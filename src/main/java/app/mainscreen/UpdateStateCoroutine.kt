package app.mainscreen

/**
 * Only shows progress. Its caller runs it on the main thread.
 */
suspend fun UpdateStateCoroutine(context: BaseItemListActivity) {
    context.showProgress()
}
