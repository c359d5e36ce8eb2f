// Stand-in for R8's synthetic accessor ResourcesCompat.FontCallback.a (the served androidx.core jar has no such member): no logic.
package androidx.core.content.res

import android.graphics.Typeface

object FontCallbackSynthetic {
    @JvmStatic fun a(callback: ResourcesCompat.FontCallback?, typeface: Typeface?) {}
}
