/*
 * Scrolls the activity's list to a letter's section. "#" jumps to row 0, while other letters are
 * looked up in the adapter's (letter, row) pairs and the matching row is scrolled to with an
 * offset of 5.
 */
package app.mainscreen

import androidx.recyclerview.widget.LinearLayoutManager

internal class LetterScrollListener(
    private val activity: BaseItemListActivity,
) : (String) -> Unit {
    override fun invoke(letter: String) {
        val pairOpt: Pair<Char, Int>? =
            when {
                letter == "#" -> {
                    (activity.recyclerView!!.layoutManager!! as LinearLayoutManager).scrollToPosition(0)
                    return
                }

                else -> (activity.adapter!!.cursorHelper.delegate as List<Pair<Char, Int>>).find { it.first.toString() == letter }
            }
        // An unknown letter scrolls to the first row.
        val scrollToRow: Int = pairOpt?.second ?: 0
        (activity.recyclerView!!.layoutManager!! as LinearLayoutManager)
            .scrollToPositionWithOffset(scrollToRow, 5)
    }
}
