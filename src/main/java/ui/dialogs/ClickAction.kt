package ui.dialogs

/**
 * A tap on a link that HighlightLinkMovementMethod runs instead of the link's own click.
 */
interface ClickAction {
    fun onAction()
}
