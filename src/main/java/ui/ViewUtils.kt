package ui

import android.content.Context
import android.util.TypedValue

object ViewUtils {
    /** The theme's colour for [attr] as CSS hex, "#RRGGBB". */
    @JvmStatic
    fun resolveColorHex(attr: Int, context: Context): String {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // The mask drops the alpha byte, so 0xFF336699 becomes "#336699"; passing true to
        // resolveAttribute follows references through to the final value.
        return String.format("#%06X", value.data and 0xffffff)
    }
}
