/*
 * Runs one of many unrelated jobs chosen by an integer task id, so a single Runnable class can be
 * posted to executors and handlers for billing, Room, window, ad-SDK and media callbacks. Each job
 * casts target and argument to the types it needs, so a caller must pair the id with matching
 * objects or run() fails with ClassCastException. The billing jobs (ids 0 to 2) reset and rebuild
 * the local purchase records in the BillingManager's Room database, acknowledge accepted purchases
 * through the billing client, and queue id 2 for purchases that are already acknowledged. The
 * other ids forward the pair to static helpers or do small callback and view teardown steps on the
 * running thread.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import adloading.CallbackHolder
import android.adservices.topics.GetTopicsRequest
import android.animation.Animator
import android.app.Activity
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.MultiInstanceInvalidationClientCallbackSynthetic
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.TransactionExecutor
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.embedding.SplitInfo
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPoolSynthetic
import androidx.constraintlayout.motion.widget.ViewTransitionSynthetic
import androidx.core.content.res.FontCallbackSynthetic
import androidx.room.TransactionExecutorSynthetic
import androidx.window.embedding.SplitListenerWrapperSynthetic
import androidx.window.layout.WindowLayoutChangeCallbackWrapperSynthetic
import app.config.AppEvents
import app.config.PurchaseEvent
import app.messages.TextLogMessage
import billing.model.AcknowledgeCall
import billing.model.ErrorConstants
import billing.model.ErrorFactory
import billing.params.AcknowledgeParams
import app.ads.ui.AdViewUtils
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.applovin.impl.p9
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.NativeCrashReporter
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.s_2
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.appodeal.ads.D0_2
import com.appodeal.ads.E2_2
import com.appodeal.ads.L_2
import com.appodeal.ads.f1_2
import com.appodeal.ads.f2_2
import com.appodeal.ads.h0_2
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.q2_2
import com.appodeal.ads.unified.UnifiedAdCallbackClickTrackListener
import com.appodeal.ads.utils.Log
import com.appodeal.ads.z2_2
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.gms.internal.play_billing.zzb
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import localbilling.DisableAdsEntity
import localbilling.DisableAdsInsertionAdapter
import purchasedao.PurchaseDaoSupport
import app.log.AppExecutor
import app.log.Logger2
import tasks.TimeoutTask
import app.dispatch2.StringUtils
import java.io.IOException
import org.json.JSONObject

/**
 * Runnable whose work is selected by [taskId]; [target] and [argument] are the values that work needs.
 */
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val taskId: Int
) : Runnable {

    /**
     * Builds a task 27 job: the holder becomes target and the loading error becomes argument, so
     * run() hands that error to the holder's callback.
     */
    constructor(
        callbackHolder: CallbackHolder?,
        value: f2_2?,
        cause: LoadingError?
    ) : this(
        target = callbackHolder,
        argument = cause,
        taskId = 27
    )

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Ids are a fixed contract with the code that builds these runnables. Renumbering a branch
        // silently sends existing callers to different work, and any id not listed falls through
        // to the audio dispatcher branch at the end.
        when (taskId) {
            0 -> {
                // Case 0 rebuilds billing state from a fresh set of purchases: it wipes both
                // purchase tables, marks every in-app SKU, then stores and acknowledges what the
                // set holds, all with synchronous Room writes.
                val repository = target as BillingManager
                Logger2.debug("BillingRepository", ProcessingLogMessage(2))
                val database = repository.database

                // Clear the stored purchase state
                val purchaseStateDao = database.purchaseStateDao()
                val stateDb = purchaseStateDao.database as RoomDatabase
                // Room throws here if a suspending transaction is active, because this blocking
                // transaction would otherwise nest inside a coroutine one.
                stateDb.assertNotSuspendingTransaction()
                val stateDeleteStatement = purchaseStateDao.deleteAllStatement as SharedSQLiteStatement
                // The shared statement is acquired once and returned in the finally block even
                // when the delete throws. Without the release the statement stays marked in use,
                // and later acquire calls compile a new one each time.
                val statement: SupportSQLiteStatement = stateDeleteStatement.acquire()
                stateDb.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    // Success is marked only after the delete returns; if it throws,
                    // endTransaction rolls the delete back.
                    stateDb.setTransactionSuccessful()
                } finally {
                    stateDb.endTransaction()
                    stateDeleteStatement.release(statement)
                }

                // Clear the stored purchases
                val purchaseDao = database.purchaseDao()
                val purchaseDb = purchaseDao.database as RoomDatabase
                purchaseDb.assertNotSuspendingTransaction()
                val purchaseDeleteStatement = purchaseDao.deleteAllStatement as SharedSQLiteStatement
                val purchaseStatement: SupportSQLiteStatement = purchaseDeleteStatement.acquire()
                purchaseDb.beginTransaction()
                try {
                    purchaseStatement.executeUpdateDelete()
                    purchaseDb.setTransactionSuccessful()
                } finally {
                    purchaseDb.endTransaction()
                    purchaseDeleteStatement.release(purchaseStatement)
                }

                // Each SKU flag update runs in its own transaction, so a failure part way through
                // leaves earlier SKUs already updated. The flag is set to true here and to false
                // by case 2.
                for (sku in repository.inAppSkus) {
                    val skuDetailsDao = database.skuDetailsDao()
                    val skuDb = skuDetailsDao.database as RoomDatabase
                    skuDb.beginTransaction()
                    try {
                        AdViewUtils.updateSkuFlag(skuDetailsDao, sku, true)
                        skuDb.setTransactionSuccessful()
                    } finally {
                        skuDb.endTransaction()
                    }
                }

                // An empty set skips storing and acknowledging and takes the else branch, which
                // records ads as not disabled.
                val purchases = argument as Set<Purchase>
                if (!purchases.isEmpty()) {
                    val validPurchases = ArrayList<Purchase>()
                    val purchasesToStore = ArrayList<Purchase>()
                    Logger2.debug("BillingRepository", ErrorLogMessage(purchases, 0))
                    for (purchase in purchases) {
                        // State 1 is PURCHASED in Play Billing. Such a purchase is stored and
                        // acknowledged only when a_2.x returns true for its original JSON and
                        // signature, and the continue means a state 1 purchase never reaches the
                        // pending check below, even when rejected.
                        if (purchase.purchaseState == 1) {
                            try {
                                if (io.sentry.config.a_2.x(purchase.originalJson, purchase.signature)) {
                                    validPurchases.add(purchase)
                                    purchasesToStore.add(purchase)
                                }
                                continue
                            } catch (e: IOException) {
                                Logger2.error("BillingRepository", e, AcknowledgeLogMessage(purchase, 0))
                                continue
                            }
                        }
                        // State 2 is PENDING: it is stored so it shows locally but is never
                        // acknowledged, and any other state is ignored. Example: states {1
                        // accepted, 1 rejected, 2} give two stored purchases and one acknowledged.
                        if (purchase.purchaseState == 2) {
                            Logger2.debug("BillingRepository", AcknowledgeLogMessage(purchase, 1))
                            purchasesToStore.add(purchase)
                        }
                    }

                    val storeDao = database.purchaseDao()
                    val storeDb = storeDao.database as RoomDatabase
                    storeDb.beginTransaction()
                    try {
                        // All kept purchases are inserted in one transaction, so either every row
                        // lands or none does.
                        PurchaseDaoSupport.insertAll(storeDao, purchasesToStore)
                        storeDb.setTransactionSuccessful()
                    } finally {
                        storeDb.endTransaction()
                    }

                    // Acknowledge the verified purchases that are not acknowledged yet
                    for (purchase in validPurchases) {
                        // An already acknowledged purchase skips the billing call and goes
                        // straight to case 2 on the app executor, which grants the matching in-app
                        // SKU.
                        if (purchase.isAcknowledged) {
                            Logger2.debug("BillingRepository", AcknowledgeLogMessage(purchase, 2))
                            AppExecutor.getInstance().execute(DispatchRunnable(repository, purchase, 2))
                            continue
                        }
                        // A missing token throws out of run(), which ends the loop and leaves the
                        // remaining purchases unacknowledged.
                        val token = purchase.purchaseToken
                            ?: throw IllegalArgumentException("Purchase token must be set")
                        val params = AcknowledgeParams()
                        params.purchaseToken = token
                        val billingClient = repository.billingClient
                        // Every failure path below hands its result to this listener and logs it
                        // through ErrorFactory.create, so the listener hears about the purchase
                        // whether the call is refused early or submitted.
                        val listener = DispatchAdapter(repository, purchase, 0)
                        // The checks run in order: disconnected client, then empty token, then
                        // missing acknowledge support. The first that fails decides the result,
                        // and the loop moves to the next purchase.
                        if (!billingClient.isReady()) {
                            val result = ErrorConstants.serviceDisconnected
                            billingClient.logEvent(ErrorFactory.create(2, 3, result))
                            listener.onBillingResult(result)
                            continue
                        }
                        if (TextUtils.isEmpty(params.purchaseToken)) {
                            zzb.zzk("BillingClient", "Please provide a valid purchase token.")
                            val result = ErrorConstants.invalidPurchaseToken
                            billingClient.logEvent(ErrorFactory.create(26, 3, result))
                            listener.onBillingResult(result)
                            continue
                        }
                        if (!billingClient.acknowledgeSupported) {
                            val result = ErrorConstants.acknowledgeUnsupported
                            billingClient.logEvent(ErrorFactory.create(27, 3, result))
                            listener.onBillingResult(result)
                            continue
                        }
                        // The acknowledge call is submitted with a 30000 ms timeout covered by
                        // TimeoutTask. A null from submit means the call was not scheduled, and
                        // the client's current connection result is reported instead.
                        if (billingClient.submit(
                                AcknowledgeCall(billingClient, params, listener, 2),
                                30000L,
                                TimeoutTask(billingClient, 25, listener, false),
                                billingClient.handler()
                            ) == null
                        ) {
                            val result = billingClient.connectionResult()
                            billingClient.logEvent(ErrorFactory.create(25, 3, result))
                            listener.onBillingResult(result)
                        }
                    }
                } else {
                    // With no purchases the disable-ads preference is saved as false, yet
                    // purchaseResult still receives true.
                    val purchase = PreferencesHelper.Purchase.DISABLE_ADS
                    PreferencesHelper.savePurchase(repository.application, purchase, false)
                    repository.purchaseResult.postValue(true)
                }
            }

            1 -> {
                // Case 1 writes one SkuDetails into the SKU table inside a single transaction.
                val details = argument as SkuDetails
                val skuDetailsDao = (target as BillingManager).database.skuDetailsDao()
                val skuDb = skuDetailsDao.database as RoomDatabase
                skuDb.beginTransaction()
                try {
                    AdViewUtils.updateSkuRecord(skuDetailsDao, details)
                    skuDb.setTransactionSuccessful()
                } finally {
                    skuDb.endTransaction()
                }
            }

            2 -> {
                val repository = target as BillingManager
                val purchase = argument as Purchase
                // Only the first product id is used. A purchase with no products yields an empty
                // string, which matches only if inAppSkus holds an empty entry.
                val sku: String = if (purchase.products.isEmpty()) {
                    ""
                } else {
                    purchase.products[0]
                }
                val skus = repository.inAppSkus
                val contains = skus.contains(sku)
                val purchaseResult = repository.purchaseResult
                val application = repository.application
                // A known SKU records the grant in three places: a DisableAdsEntity row, the
                // disable-ads preference and the SKU flags.
                if (contains) {
                    val entity = DisableAdsEntity(true)
                    val database = repository.database
                    val purchaseStateDao = database.purchaseStateDao()
                    val stateDb = purchaseStateDao.database as RoomDatabase
                    stateDb.assertNotSuspendingTransaction()
                    stateDb.beginTransaction()
                    try {
                        (purchaseStateDao.insertAdapter as DisableAdsInsertionAdapter).insert(entity)
                        stateDb.setTransactionSuccessful()
                    } finally {
                        stateDb.endTransaction()
                    }
                    // The preference is read before it is saved as true, so adsDisabled holds the
                    // old value and a PurchaseEvent is posted only on a change to disabled ads.
                    // Example: a first grant reads false and posts the event; a repeat grant reads
                    // true and posts nothing.
                    val adsDisabled = PreferencesHelper.isAdsDisabled(application)
                    PreferencesHelper.savePurchase(application, PreferencesHelper.Purchase.DISABLE_ADS, true)
                    for (skuId in skus) {
                        val skuDetailsDao = database.skuDetailsDao()
                        val skuDb = skuDetailsDao.database as RoomDatabase
                        skuDb.beginTransaction()
                        try {
                            // Every in-app SKU gets flag false, the opposite of what case 0 sets,
                            // whichever SKU was bought.
                            AdViewUtils.updateSkuFlag(skuDetailsDao, skuId, false)
                            skuDb.setTransactionSuccessful()
                        } finally {
                            skuDb.endTransaction()
                        }
                    }
                    TrackerUtils.custom_inapp_purcache()
                    // postValue is callable from this background thread; LiveData delivers the
                    // value to observers on the main thread afterwards.
                    purchaseResult.postValue(true)
                    if (!adsDisabled) {
                        AppEvents.instance().post(PurchaseEvent())
                    }
                } else {
                    // An unknown SKU saves the disable-ads preference as false and reports the
                    // message through purchaseError before posting false, so observers of either
                    // value see the failure.
                    val message = StringUtils.concat("unknow SKU:", sku)
                    Logger2.warn("BillingRepository", TextLogMessage(message))
                    PreferencesHelper.savePurchase(application, PreferencesHelper.Purchase.DISABLE_ADS, false)
                    repository.purchaseError.postValue(message)
                    purchaseResult.postValue(false)
                }
            }

            3 -> {
                // Cases 3 to 9 forward the pair to static androidx helpers with nullable casts, so
                // a null target or argument passes through to the helper instead of failing here.
                TrustedWebActivityServiceConnectionPoolSynthetic.a(
                    target as TrustedWebActivityServiceConnectionPool?,
                    argument as Uri?
                )
            }

            4 -> {
                ViewTransitionSynthetic.a(
                    target as ViewTransition?,
                    argument as Array<View>?
                )
            }

            5 -> {
                FontCallbackSynthetic.a(
                    target as ResourcesCompat.FontCallback?,
                    argument as Typeface?
                )
            }

            6 -> {
                MultiInstanceInvalidationClientCallbackSynthetic.a(
                    target as MultiInstanceInvalidationClient?,
                    argument as Array<String>?
                )
            }

            7 -> {
                // The order differs from the other cases: the runnable is the target and the
                // executor is the argument, and both go to the helper in that order.
                val runnable = target as Runnable?
                val transactionExecutor = argument as TransactionExecutor?
                TransactionExecutorSynthetic.a(runnable, transactionExecutor)
            }

            8 -> {
                val splitListenerWrapper = target as ExtensionEmbeddingBackend.SplitListenerWrapper?
                val splitInfo = argument as List<SplitInfo>?
                SplitListenerWrapperSynthetic.a(
                    splitListenerWrapper,
                    splitInfo
                )
            }

            9 -> {
                val callbackWrapper = target as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper?
                val windowLayoutInfo = argument as WindowLayoutInfo?
                WindowLayoutChangeCallbackWrapperSynthetic.a(callbackWrapper, windowLayoutInfo)
            }

            10 -> {
                // Cases 10 to 25 forward to static ad-SDK helpers the same way; each case only
                // fixes the types the helper is called with.
                com.applovin.impl.adview.a_2.o(target as com.applovin.impl.adview.a_2?, argument as AppLovinAd?)
            }

            11 -> {
                com.applovin.impl.adview.a_2.a(
                    target as com.applovin.impl.adview.a_2?,
                    argument as MotionEvent?
                )
            }

            12 -> {
                com.applovin.impl.adview.a_2.u(
                    target as com.applovin.impl.adview.a_2?,
                    argument as WebView?
                )
            }

            13 -> {
                val target = target as AppLovinAdServiceImpl?
                val argument = argument as p9?
                AppLovinAdServiceImpl.c(target, argument)
            }

            14 -> {
                NativeCrashReporter.a(
                    target as NativeCrashReporter?,
                    argument as com.applovin.impl.sdk.e.b?
                )
            }

            15 -> {
                val target = target as com.applovin.impl.sdk.i_2?
                val argument = argument as Activity?
                com.applovin.impl.sdk.i_2.d(target, argument)
            }

            16 -> {
                val target = target as com.applovin.impl.sdk.i_2?
                val argument = argument as String?
                com.applovin.impl.sdk.i_2.a(target, argument)
            }

            17 -> {
                val target = target as com.applovin.impl.sdk.j_2?
                val argument = argument as AppLovinSdkInitializationConfiguration?
                com.applovin.impl.sdk.j_2.o(target, argument)
            }

            18 -> {
                val target = target as com.applovin.impl.sdk.k_2?
                val argument = argument as AppLovinBidTokenCollectionListener?
                com.applovin.impl.sdk.k_2.a(target, argument)
            }

            19 -> {
                val target = target as com.applovin.impl.sdk.l_2?
                val argument = argument as AppLovinBidTokenCollectionListener?
                com.applovin.impl.sdk.l_2.a(target, argument)
            }

            20 -> {
                com.applovin.impl.sdk.nativeAd.b.e(target as com.applovin.impl.sdk.nativeAd.b?, argument as AppLovinNativeAdImpl?)
            }

            21 -> {
                // The argument is cast to a boxed Long, so a null argument reaches the helper as
                // null.
                val target = target as com.applovin.impl.sdk.o_2?
                val argument = argument as Long?
                com.applovin.impl.sdk.o_2.b(target, argument)
            }

            22 -> {
                val target = target as s_2?
                val argument = argument as List<*>?
                s_2.e(target, argument)
            }

            23 -> {
                s_2.c(target as s_2?, argument as String?)
            }

            24 -> {
                val target = target as s_2?
                val argument = argument as GetTopicsRequest?
                s_2.d(target, argument)
            }

            25 -> {
                AppLovinAdapterAdViewListener.a(target as AppLovinAdapterAdViewListener?, argument as AppLovinAd?)
            }

            26 -> {
                // Case 26 tears down the currently shown ad view. The whole body sits in a try, so
                // any exception is logged instead of escaping to the thread that runs this
                // runnable.
                val request = argument as z2_2
                val renderer = target as h0_2
                try {
                    // The thread name stays set after run() returns, so a pooled thread keeps it
                    // for later work until something renames it.
                    Thread.currentThread().name = "ApdViewRendererUnrender"
                    // No view means nothing is shown, and every teardown step is skipped.
                    val view = renderer.b_3.get() as View?
                    if (view == null) {
                        Log.debug("ViewAdRenderer", "UnRender", "skip: no current ad view")
                    } else {
                        // The pending task is removed with removeCallbacks and the field cleared,
                        // so it cannot run against the view being hidden.
                        val pendingTask = renderer.h
                        if (pendingTask != null) {
                            h0_2.l.removeCallbacks(pendingTask)
                            renderer.h = null
                        }
                        // onHide is called only when the request's ad object and its ad unit are
                        // both present.
                        val adObject: f2_2? = request.v as D0_2?
                        if (adObject != null) {
                            val adUnit: f1_2? = adObject.r
                            if (adUnit != null) {
                                val unifiedAd = (adUnit as L_2).f
                                unifiedAd?.onHide()
                            }
                        }
                        // The view is hidden first, then any running animator is cancelled, then
                        // h0_2.i is called with both flags true.
                        view.visibility = View.GONE
                        val animatorRef = renderer.g
                        // Both checks are needed because the reference can exist while holding no
                        // animator.
                        if (animatorRef != null && animatorRef.get() != null) {
                            (animatorRef.get() as Animator).cancel()
                        }
                        h0_2.i(view, true, true)
                    }
                } catch (e: Exception) {
                    Log.log(e)
                }
            }

            27 -> {
                // Case 27 passes the loading error, which may be null, to the holder's callback.
                // The non-null casts of target and callback throw if either has another type.
                Thread.currentThread().name = "ApdAdObjectLoadAbort"
                ((target as CallbackHolder).callback as E2_2).a(argument as LoadingError?)
            }

            28 -> {
                val clickRequest = target as q2_2

                Thread.currentThread().name = "ApdClickRequestSuccess"

                // Case 28 passes the JSON response to the click-tracking callback when one is set.
                // With a null callback, only the thread rename happens.
                val callback = clickRequest.c as UnifiedAdCallbackClickTrackListener?
                callback?.onTrackSuccess(argument as JSONObject?)
            }

            else -> {
                // Every id not matched above, including negative ones, lands here.
                AudioRendererEventListener.EventDispatcher.c(
                    target as AudioRendererEventListener.EventDispatcher?,
                    argument as String?
                )
            }

        }
    }
}
