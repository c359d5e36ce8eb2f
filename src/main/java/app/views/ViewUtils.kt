package app.views

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.widget.TextView

/** View helpers of the rows built in code (app.links.ui). */
object ViewUtils {
    @JvmStatic
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(value: Int): Int = dp(value)

    /** Gives the text the theme's primary text colour. */
    @JvmStatic
    fun applyTextStyle(textView: TextView, context: Context) {
        val value = TypedValue()
        if (context.theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
            if (value.resourceId != 0) {
                textView.setTextColor(context.getColorStateList(value.resourceId))
            } else {
                textView.setTextColor(value.data)
            }
        }
    }

    @JvmStatic
    fun applyTypeface(textView: TextView, context: Context) = applyTextStyle(textView, context)
}

fun dp(value: Int): Int = ViewUtils.dp(value)

fun TextView.applyTextStyle(context: Context) = ViewUtils.applyTextStyle(this, context)

fun TextView.styleText(context: Context) = ViewUtils.applyTextStyle(this, context)
