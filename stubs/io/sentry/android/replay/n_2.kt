// Stand-in for Sentry session replay (not in the served sentry 7.3.0): only the members this app's code calls, no logic.
package io.sentry.android.replay

import android.graphics.Bitmap
import android.view.PixelCopy
import android.view.View

open class n_2(recorder: p_2?, bitmap: Bitmap?, view: View?) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(copyResult: Int) {}
}
