package ui.dialogs

/**
 * A long press on a link, run by HighlightLinkMovementMethod's long-press task.
 */
interface LongPressHandler {
    fun onLongPress()
}
