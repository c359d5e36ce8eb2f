/*
 * Extension shortcuts that read a typed column from an InMemoryCursor row: the one-argument forms
 * use the cursor's current row, the two-argument forms a row array passed in, and all of them call
 * the companion helpers.
 */
package app.links.ui

import app.cursor.loader.InMemoryCursor

/** The row binders' short forms of InMemoryCursor's row helpers, on the cursor's current row. */
val InMemoryCursor.currentRow: Array<Any?> get() = getCurrentRow()

fun InMemoryCursor.getInt(index: Int): Int = InMemoryCursor.getInt(getCurrentRow(), index)

fun InMemoryCursor.getString(index: Int): String = InMemoryCursor.getString(getCurrentRow(), index)

fun InMemoryCursor.getInt(row: Array<Any?>, index: Int): Int = InMemoryCursor.getInt(row, index)

fun InMemoryCursor.getString(row: Array<Any?>, index: Int): String = InMemoryCursor.getString(row, index)
