/*
 * Suspends while collecting the activity view model's detailFlow into a collector built by f_2
 * from the activity.
 */
package app.detail

import com.appodeal.ads.services.ua.f_2

public suspend fun CollectSharedFlowAction(baseDetailActivity: BaseDetailActivity) {
    val detailFlow = baseDetailActivity.detailViewModel.detailFlow
    detailFlow.collect(f_2(baseDetailActivity, 1))
}
