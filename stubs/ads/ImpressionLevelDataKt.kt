// Stand-in for the Appodeal AdMob adapter's ResponseInfo extension (not served): no logic, always null.
package ads

import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.google.android.gms.ads.ResponseInfo

fun ResponseInfo.getImpressionLevelData(): ImpressionLevelData? = null
