// Stand-in for the Vungle SDK (not served): only the members this app's code calls, no logic.
package com.vungle.ads.internal.platform

import com.google.android.gms.appset.AppSetIdInfo

open class b {
    companion object {
        @JvmStatic fun b(platform: b?, info: AppSetIdInfo?) {}
    }
}
