// Stand-in for the static load lambdas R8 made of the AdMob helpers' load calls (the helpers load inline; Google Mobile Ads is not served): no logic.
@file:Suppress("UNUSED_PARAMETER")

package app.adapter.async

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.sylerel.medical.app.ads.adsnetworks.admob.InterstitialAdsHelperAdMob
import com.sylerel.medical.app.ads.adsnetworks.admob.RewardedAdsHelperAdMob

fun InterstitialAdsHelperAdMob.Companion.loadAd(context: Context?, helper: InterstitialAdsHelperAdMob?, request: AdRequest?) {}

fun RewardedAdsHelperAdMob.Companion.loadAd(context: Context?, helper: RewardedAdsHelperAdMob?, request: AdRequest?) {}
