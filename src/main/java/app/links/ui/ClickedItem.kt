/*
 * Carries a clicked row's optional id or LinkInfo to the click callbacks.
 */
package app.links.ui

import app.detail.LinkInfo

data class ClickedItem(val id: Int? = null, val linkInfo: LinkInfo? = null)
