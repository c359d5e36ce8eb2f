/*
 * Mutable holder pairing a language id with an optional url.
 */
package app.cursor.loader

data class FavoriteItem(var langId: Int = 0, var url: String? = null)
