/*
 * The constructor does all the copying in one pass: it stores each cell by its column type and
 * builds sectionIndex at the same time. Afterwards callers move position themselves and read
 * through getCurrentRow and the static getString and getInt helpers. isClosed and loaded report
 * whether a copy was made. Cancellation is checked before every row and every cell, and throws out
 * of the constructor.
 */
package app.cursor.loader

import android.database.Cursor
import android.database.DataSetObservable
import androidx.core.os.CancellationSignal

/*
 * Copies every row of a cursor into memory and records the positions where the
 * upper-cased first letter of the second column changes.
 */
class InMemoryCursor(cursor: Cursor?, cancellationSignal: CancellationSignal?) {
    companion object {
        val nameMap = mutableMapOf<String, Int>()

        @JvmStatic
        fun getString(row: Array<Any?>, index: Int): String {
            // A null cell reads as an empty string, and any other value that is not a String
            // throws.
            val value = row[index] ?: ""
            return value as? String ?: throw ClassCastException("Value at column $index is not of type String (Type: ${value::class.java.simpleName})")
        }

        /**
         * Integer cells are copied as Long, so they are narrowed here. A null cell reads as 0, and
         * a Long above Int range keeps only its low 32 bits.
         */
        @JvmStatic
        fun getInt(row: Array<Any?>, index: Int): Int = when (val value = row[index] ?: 0) {
            is Int -> value
            is Long -> value.toInt()
            else -> throw ClassCastException("Value at column $index is not of type Int (Type: ${value::class.java.simpleName})")
        }
    }

    var position = -1
    /**
     * There is one row per cursor row, and each placeholder row is replaced during the copy loop.
     */
    val rows = Array(cursor?.count ?: 0) { Array(cursor?.columnCount ?: -1) { null as Any? } }
    /**
     * count is -1 without a cursor, even though rows is then empty.
     */
    val count = cursor?.count ?: -1
    val columnCount = cursor?.columnCount ?: -1
    var isClosed = true
    val observable = DataSetObservable()
    var loaded = false

    val columnIndexMap = LinkedHashMap<String, Int>()

    val sectionIndex: List<Pair<Char, Int>>

    init {
        if (cursor == null || columnCount == -1) {
            loaded = false
            sectionIndex = emptyList()
        } else {
            // Every index starts with a '#' section at 0, so an empty result still has one entry.
            var currentFirstChar = '#'.uppercaseChar()
            val sections = mutableListOf<Pair<Char, Int>>()
            sections.add(currentFirstChar to 0)

            // Store column index map
            if (cursor.moveToFirst()) {
                for (i in 0 until cursor.columnCount) {
                    val columnName = cursor.getColumnName(i)
                    columnIndexMap[columnName] = i
                }
                do {
                    if (cancellationSignal != null && cancellationSignal.isCanceled) throw Exception("cancellationSignal")
                    val row = Array<Any?>(cursor.columnCount) { null }
                    // Rows whose second column is not a string, or is empty, keep '0' as their key.
                    var firstChar = '0'
                    for (i in 0 until cursor.columnCount) {
                        if (cancellationSignal != null && cancellationSignal.isCanceled) throw Exception("cancellationSignal")
                        row[i] = when (cursor.getType(i)) {
                            Cursor.FIELD_TYPE_NULL -> null
                            Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                            Cursor.FIELD_TYPE_FLOAT -> cursor.getFloat(i)
                            Cursor.FIELD_TYPE_STRING -> {
                                val value = cursor.getString(i)
                                if (i == 1 && value.isNotEmpty()) {
                                    firstChar = value.first().uppercaseChar()
                                }
                                value
                            }
                            Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(i)
                            else -> null
                        }
                    }
                    rows[cursor.position] = row

                    // A new section starts whenever the key differs from the previous row's, and
                    // it stores position + 1. For example, second-column values apple, Avocado,
                    // banana give ('#',0), ('A',1), ('B',3). A letter that comes back later gets
                    // another entry, and a first key of '#' adds none.
                    if (firstChar != currentFirstChar) {
                        sections.add(firstChar to cursor.position + 1)
                        currentFirstChar = firstChar
                    }
                } while (cursor.moveToNext())
            }
            sectionIndex = sections
            isClosed = false
            loaded = true
        }
    }

    fun getCurrentRow(): Array<Any?> {
        // Throws while position is still -1 or past the last row.
        return rows[position]
    }
}
