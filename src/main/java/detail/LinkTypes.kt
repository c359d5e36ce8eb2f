/*
 * Looks up a LinkType by a linear scan of LinkType.values(); if two entries share an id, the first
 * one wins.
 */
package detail

import app.detail.LinkType

object LinkTypes {
    /**
     * Maps the database Type column to a LinkType; an unknown value is a web link.
     */
    @JvmStatic
    fun fromId(type: Int): LinkType = LinkType.values().firstOrNull { it.id == type } ?: LinkType.WEB_LINK
}
