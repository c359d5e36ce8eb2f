/*
 * Shares one image size across all screens through a static field, which is set from the system's
 * display metrics when the class is first loaded.
 */
package ui

import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens; [runtimeSize] is the square size, in pixels, that list images load at. */
abstract class BaseActivity : AppCompatActivity() {
    companion object {
        /** The screen's width in pixels. */
        @JvmField
        var runtimeSize: Int = Resources.getSystem().displayMetrics.widthPixels.coerceAtLeast(1)
    }
}
