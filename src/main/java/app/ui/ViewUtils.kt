package app.ui

object ViewUtils {
    /** dp to whole pixels at the screen's density. */
    fun dpToPx(dp: Int): Int = app.views.ViewUtils.dp(dp)
}
