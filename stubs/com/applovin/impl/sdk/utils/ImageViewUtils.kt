// Stand-in for the AppLovin SDK (not served): only the members this app's code calls, no logic.
package com.applovin.impl.sdk.utils

import android.net.Uri
import android.widget.ImageView
import com.applovin.impl.sdk.j_2

open class ImageViewUtils {
    companion object {
        @JvmStatic fun d(sdk: j_2?, url: String?, view: ImageView?, uri: Uri?) {}
    }
}
