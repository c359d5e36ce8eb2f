// Stand-in for R8's synthetic accessor TrustedWebActivityServiceConnectionPool.a (the served androidx.browser jar has no such member): no logic.
package androidx.browser.trusted

import android.net.Uri

object TrustedWebActivityServiceConnectionPoolSynthetic {
    @JvmStatic fun a(pool: TrustedWebActivityServiceConnectionPool?, uri: Uri?) {}
}
