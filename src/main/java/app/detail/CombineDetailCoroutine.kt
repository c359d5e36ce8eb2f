package app.detail

import com.sylerel.medical.app.data.models.Detail
import billing.AdsSettings

// Pairs the latest ads settings with the current detail
suspend fun AdsSettings.combineDetail(detail: Detail): Pair<AdsSettings, Detail> {
    // As the combine transform, this builds a new pair each time either flow emits.
    return this to detail
}
