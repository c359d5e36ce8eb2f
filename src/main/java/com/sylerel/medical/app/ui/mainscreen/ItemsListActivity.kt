/*
 * Sets up the main list screen on top of BaseItemListActivity. When StaticData is loaded, onCreate
 * watches the AdsViewModel ad status, hides the ad close view and may offer the rate dialog. On
 * first launch only, it also connects a ReferrerClient to the Play Store install referrer service
 * and reports each outcome as a numeric code to an ActionDispatcher listener. The lifecycle
 * overrides forward start, resume, pause, stop and destroy to the shared AdsManager instance and
 * the optional banner helper; resumes and starts follow super, while pauses and stops come before
 * it. onShowAds starts ad setup on a background dispatcher unless ads are disabled in preferences.
 */
package com.sylerel.medical.app.ui.mainscreen

import ads.AdsViewModel
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import callbacks.BillingCallback
import com.google.android.ump.ConsentInformation
import com.sylerel.medical.app.R
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.config.ShowNextAdsEvent
import app.imagesearch.LogMessage
import io.ReferrerClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.links.ActionDispatcher
import app.log.Logger2
import logging.ReferrerLog
import app.mainscreen.AdsSetupCoroutine
import app.rate.RateDialogFragment
import app.mainscreen.backgroundTaskCoroutine
import app.mainscreen.BaseItemListActivity
import app.mainscreen.DiagnosticLambda
import app.mainscreen.LifecycleLogLambda
import mainscreen.LiveDataObserver
import app.mainscreen.TraceLabels
import service.InstallReferrerServiceConnection

class ItemsListActivity : BaseItemListActivity() {

    /**
     * Includes the instance hash code so log lines from separate activity instances can be told
     * apart.
     */
    val logTag: String = "ItemsListActivity ${hashCode()}"

    /**
     * Assigned in onCreate only when StaticData is loaded; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adsCloseView: ViewGroup
    /**
     * Never assigned in this class; every lifecycle call on it goes through ?. so a null helper is
     * simply skipped.
     */
    var adsBannerHelper: AdsBannerBaseHelper? = null
    var consentInformation: ConsentInformation? = null

    /**
     * Set only by a first-launch onCreate with StaticData loaded, and stays null otherwise.
     */
    var installReferrerClient: ReferrerClient? = null

    /**
     * Logs and tracks the failure only when both code and message are non-null, but the background
     * task is scheduled in every case. launchWhenResumed holds it until the activity is resumed.
     */
    fun reportConsentFailure(errorCode: Int?, message: String?) {
        if (errorCode != null && message != null) {
            Logger2.log(logTag, LogMessage(message, 6))
            TrackerUtils.consent_form_failed(errorCode, message)
        }
        lifecycleScope.launchWhenResumed { backgroundTaskCoroutine() }
    }

    public override fun onCreate(bundle: Bundle?) {
        Logger2.log("AdsManager", TraceLabels.onCreateLabel)
        super.onCreate(bundle)

        // With StaticData not loaded, onCreate does nothing past super: no ad observer, close
        // view, rate dialog or referrer setup.
        if (StaticData.isLoaded) {

            val billingViewModel = ViewModelProvider(this)[AdsViewModel::class.java]
            // The observer is tied to this activity's lifecycle, so LiveData drops it on destroy
            // without manual removal.
            billingViewModel.adStatusUpdated.observe(this, LiveDataObserver(BillingCallback(this, 2)))
            adsCloseView = findViewById(R.id.on_add_view_close)
            adsCloseView.visibility = View.GONE
            RateDialogFragment.showIfRateTime(this)

            // Referrer setup runs only on first launch; the client is stored in
            // installReferrerClient before its state is read.
            if (StaticData.isFirstLaunch()) {
                Logger2.log(logTag, TraceLabels.firstOpenLabel)
                val client = ReferrerClient(this)
                installReferrerClient = client
                val listener = ActionDispatcher(this, 14)

                // Connect to the Play Store install referrer service
                val state = client.state
                // State 2 with both service and connection already present reports 0 to the
                // listener at once, without binding again.
                if (state == 2 && client.referrerService != null && client.serviceConnection != null) {
                    Log.isLoggable("InstallReferrerClient", Log.VERBOSE)
                    listener.onInstallReferrerSetupFinished(0)
                } else if (state == 1) {
                    ReferrerLog.warn("Client is already in the process of connecting to the service.")
                    listener.onInstallReferrerSetupFinished(3)
                } else if (state == 3) {
                    ReferrerLog.warn("Client was already closed and can't be reused. Please create another instance.")
                    listener.onInstallReferrerSetupFinished(3)
                } else {
                    Log.isLoggable("InstallReferrerClient", Log.VERBOSE)
                    // Any other state starts a bind through an explicit intent aimed at the Play
                    // Store's referrer service component.
                    val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
                    intent.component = ComponentName(
                        "com.android.vending",
                        "com.google.android.finsky.externalreferrer.GetInstallReferrerService"
                    )
                    val clientContext = client.context
                    val services = clientContext.packageManager.queryIntentServices(intent, 0)
                    // An empty or null query result skips to the end, which resets state to 0 and
                    // reports 2.
                    if (!services.isNullOrEmpty()) {
                        val serviceInfo = services[0].serviceInfo
                        if (serviceInfo != null) {
                            val packageName = serviceInfo.packageName
                            val name = serviceInfo.name
                            // Only the first match is used, and it must come from
                            // com.android.vending with a non-null class name; otherwise the
                            // incompatibility warning and code 2 follow.
                            if ("com.android.vending" == packageName && name != null) {
                                // A missing Play Store package counts as unsupported, as does a
                                // versionCode below 80837300.
                                val playStoreSupported = try {
                                    clientContext.packageManager
                                        .getPackageInfo("com.android.vending", PackageManager.GET_META_DATA).versionCode >= 80837300
                                } catch (e: PackageManager.NameNotFoundException) {
                                    false
                                }
                                if (playStoreSupported) {
                                    val bindIntent = Intent(intent)
                                    val connection = InstallReferrerServiceConnection(client, listener)
                                    // The connection is stored on the client before binding, so it
                                    // is already in place when the service connects.
                                    client.serviceConnection = connection
                                    // A SecurityException from bindService resets state to 0 and
                                    // reports 4. Each return here leaves onCreate, which has
                                    // nothing after this block.
                                    val bound = try {
                                        clientContext.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE)
                                    } catch (e: SecurityException) {
                                        ReferrerLog.warn("No permission to connect to service.")
                                        client.state = 0
                                        listener.onInstallReferrerSetupFinished(4)
                                        return
                                    }
                                    // On a successful bind nothing is reported here; the outcome
                                    // is left to InstallReferrerServiceConnection.
                                    if (bound) {
                                        Log.isLoggable("InstallReferrerClient", Log.VERBOSE)
                                        return
                                    }
                                    // bindService returning false resets state to 0 and reports 1.
                                    ReferrerLog.warn("Connection to service is blocked.")
                                    client.state = 0
                                    listener.onInstallReferrerSetupFinished(1)
                                    return
                                }
                            }
                            ReferrerLog.warn("Play Store missing or incompatible. Version 8.3.73 or later required.")
                            client.state = 0
                            listener.onInstallReferrerSetupFinished(2)
                            return
                        }
                    }
                    // Reached when no service resolved or the first match had a null serviceInfo.
                    client.state = 0
                    Log.isLoggable("InstallReferrerClient", Log.VERBOSE)
                    listener.onInstallReferrerSetupFinished(2)
                }
            }

        }
    }

    public override fun onDestroy() {
        Logger2.log("AdsManager", LifecycleLogLambda(this, 0))
        super.onDestroy()
        // Ads are torn down after super.onDestroy, the manager before the banner helper.
        AdsManager.getAdsManagerInstance().destroy(this)
        adsBannerHelper?.destroy(this)
    }

    public override fun onPause() {
        Logger2.log("AdsManager", LifecycleLogLambda(this, 1))
        // The banner pauses, then the manager, both before super.onPause: the reverse of
        // onResume's order.
        adsBannerHelper?.pause(this)
        AdsManager.getAdsManagerInstance().pause(this)
        super.onPause()
    }

    public override fun onPostResume() {
        Logger2.log("AdsManager", LifecycleLogLambda(this, 2))
        super.onPostResume()
    }

    public override fun onResume() {
        Logger2.log("AdsManager", LifecycleLogLambda(this, 3))
        super.onResume()
        // After super.onResume the manager resumes first, then the banner helper.
        AdsManager.getAdsManagerInstance().resume(this)
        adsBannerHelper?.resume(this)
    }

    public override fun onShowAds(showAds: ShowNextAdsEvent) {
        Logger2.log("TEST_onShowAds", DiagnosticLambda(showAds, 2))

        // The diagnostic log above runs even when this returns early for disabled ads.
        if (PreferencesHelper.isAdsDisabled(this)) return

        // Runs on Dispatchers.Default, off the main thread, and is cancelled along with
        // lifecycleScope when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Default) { AdsSetupCoroutine(this@ItemsListActivity).run() }
    }

    public override fun onStart() {
        Logger2.log("AdsManager", LifecycleLogLambda(this, 4))
        super.onStart()
        // The banner helper starts after super.onStart and, in onStop, stops before super.onStop.
        adsBannerHelper?.start(this)
    }

    public override fun onStop() {
        Logger2.log("AdsManager", LifecycleLogLambda(this, 5))
        adsBannerHelper?.stop(this)
        super.onStop()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
