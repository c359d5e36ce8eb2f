/*
 * Counts rows only while the cursor is loaded and open, so a closed or unloaded cursor shows an
 * empty list. swapCursor updates the cursor and that flag together, then redraws the list.
 * Subclasses provide the view holders and bind the rows.
 */
package app.cursor.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.cursor.loader.InMemoryCursor

/**
 * RecyclerView adapter over an [InMemoryCursor]; rows are the cursor's rows.
 */
abstract class CursorRecyclerAdapter(
    val context: Context,
    cursor: InMemoryCursor
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var cursor: InMemoryCursor = cursor
        private set

    /** True while the cursor holds loaded rows. */
    var dataValid: Boolean = cursor.loaded && !cursor.isClosed
        private set

    override fun getItemCount(): Int = if (dataValid) cursor.count else 0

    /**
     * Replaces the cursor and redraws the list; returns the previous cursor, which is not closed.
     */
    fun swapCursor(newCursor: InMemoryCursor): InMemoryCursor? {
        // Swapping in the current cursor does nothing and returns null. A caller that closes the
        // returned cursor therefore never closes the live one.
        if (newCursor === cursor) return null
        val old = cursor
        cursor = newCursor
        dataValid = newCursor.loaded && !newCursor.isClosed
        notifyDataSetChanged()
        return old
    }
}
