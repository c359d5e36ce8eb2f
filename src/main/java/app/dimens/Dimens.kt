/*
 * Gives each size of the list rows that are built in code as a dp constant, converted to pixels on
 * every read. Nothing is cached, so each getter calls ViewUtils.dp again. The top-level members
 * serve title and category rows, and the two nested objects hold the sizes for link rows and for
 * title card rows.
 */
package app.dimens

import app.views.ViewUtils

/**
 * Pixel sizes of the main list's rows, built in code (app.links.ui): each size is given in dp and
 * read in px for the current display. Property and function forms give the same value.
 */
object Dimens {
    /**
     * On a display with 2 px per dp, px(70) for rowHeight gives 140.
     */
    private fun px(dp: Int): Int = ViewUtils.dp(dp)

    /** Row of a title list (ROW, TITLE_IMAGE, title-with-subtitle). */
    val rowHeight: Int get() = px(70)
    val titleHeight: Int get() = px(40)
    val iconWidth: Int get() = px(48)
    val iconHeight: Int get() = px(48)
    fun iconWidth(): Int = iconWidth
    fun iconHeight(): Int = iconHeight
    val iconSize: Int get() = px(32)
    fun imageWidth(): Int = px(60)
    fun imageHeight(): Int = px(60)
    val imageSize: Int get() = px(96)
    fun imageSize(): Int = imageSize
    val cardHeight: Int get() = px(150)
    val categoryHeight: Int get() = px(150)
    val categoryLabelHeight: Int get() = px(50)

    /** Link row (LinkItemViews). */
    object DEFAULT {
        fun height(): Int = px(100)
        fun titleHeight(): Int = px(30)
        fun thumbWidth(): Int = px(50)
        fun thumbHeight(): Int = px(50)
        fun deleteWidth(): Int = px(48)
        fun deleteHeight(): Int = px(48)
    }

    /** Title card row (TitleItemBinder). */
    object Default {
        fun rowHeight(): Int = px(100)
        fun titleHeight(): Int = px(30)
        fun imageWidth(): Int = px(50)
        fun imageHeight(): Int = px(50)
        fun itemHeight(): Int = px(100)
        fun contentHeight(): Int = px(30)
        fun iconWidth(): Int = px(48)
        fun iconHeight(): Int = px(48)
    }
}
