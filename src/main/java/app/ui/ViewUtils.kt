package app.ui

import android.content.res.Resources

object ViewUtils {
    /** dp to whole pixels at the screen's density. */
    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}
