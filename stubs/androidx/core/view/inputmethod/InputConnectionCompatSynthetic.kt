// Stand-in for R8's synthetic accessor InputConnectionCompat.a (the served androidx.core jar has no such member): no logic.
package androidx.core.view.inputmethod

import android.os.Bundle
import android.view.View

object InputConnectionCompatSynthetic {
    @JvmStatic fun a(view: View?, contentInfo: InputContentInfoCompat?, flags: Int, opts: Bundle?): Boolean = false
}
