/*
 * Keeps one Play Billing connection for the app's lifetime. Lifecycle creation builds the client
 * and connects. A successful setup then queries product details and owned purchases, and every
 * purchase set, whether from a query or a new purchase, goes to a background task. A lost
 * connection schedules a delayed reconnect whose wait grows each time, and a good setup resets
 * that wait. Results reach the UI through LiveData fields, and getInstance hands out the single
 * instance.
 */
package app.dispatch

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import app.config.SearchUtils
import app.drawer.DrawerActionRunnable
import app.log.AppExecutor
import app.log.Logger2
import billing.model.ErrorInfo
import billing.model.PlayBillingClient
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.billingrepo.localbilling.LocalBillingDb
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlinx.coroutines.launch

/**
 * The app's one billing repository: connects to Play Billing while the app lives, keeps the
 * products and purchases in [database], and hands purchases to [DispatchRunnable] task 0 to be
 * checked, acknowledged and granted.
 */
class BillingManager private constructor(@JvmField val application: Application) :
    DefaultLifecycleObserver, BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * Product ids whose details are queried as one-time (INAPP) products.
     */
    @JvmField
    val inAppSkus: List<String> = listOf("com.ads.disable", "sale1")

    @JvmField
    val purchaseResult = MutableLiveData<Boolean>()

    @JvmField
    val purchaseError = MutableLiveData<String>()

    @JvmField
    val adsDisabled = MutableLiveData<Boolean>()

    @JvmField
    val errorMessage = MutableLiveData<String>()

    /** The wait before the next reconnect; doubled after each one (DrawerActionRunnable kind 1). */
    @JvmField
    var retryDelayMs: Long = RETRY_DELAY_START_MS

    /**
     * Built on first use and shared through LocalBillingDb.instance, so any other holder of that
     * instance gets the same database.
     */
    val database: LocalBillingDb by lazy { buildDatabase(application) }

    /**
     * Set by startDataSourceConnections. If connect or the queries run before it is set, they
     * throw UninitializedPropertyAccessException.
     */
    lateinit var billingClient: PlayBillingClient
        private set

    override fun onCreate(owner: LifecycleOwner) {
        Logger2.debug(TAG, BillingLogMessage(4))
        // The saved purchase flag, points and features are restored before billing answers.
        SearchUtils.getAppInstance().appScope.launch {
            PreferencesHelper.loadSettings(application)
        }
        startDataSourceConnections()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Logger2.debug(TAG, BillingLogMessage(2))
        endDataSourceConnections()
    }

    private fun startDataSourceConnections() {
        Logger2.debug(TAG, BillingLogMessage(5))
        billingClient = PlayBillingClient(
            BillingClient.newBuilder(application)
                .enablePendingPurchases()
                .setListener(this)
                .build()
        )
        connect()
    }

    private fun endDataSourceConnections() {
        Logger2.debug(TAG, ProcessingLogMessage(3))
        // The check lets onDestroy run safely even when onCreate never built a client.
        if (this::billingClient.isInitialized) {
            billingClient.client.endConnection()
        }
    }

    /** Connects to the billing service unless it is connected already. */
    fun connect(): Boolean {
        Logger2.debug(TAG, BillingLogMessage(0))
        // Returns true when a connection attempt started and false when the client was already
        // ready. The attempt's outcome arrives in onBillingSetupFinished.
        if (!billingClient.isReady()) {
            billingClient.client.startConnection(this)
            return true
        }
        return false
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val result = ErrorInfo.of(billingResult)
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            Logger2.debug(TAG, BillingLogMessage(1))
            // A good connection restarts the reconnect wait at 1000 ms. The next disconnect then
            // waits 1 s, then 2 s, then 4 s as drops repeat.
            retryDelayMs = RETRY_DELAY_START_MS
            // Both queries run only once connected, and neither waits for the other.
            querySkuDetailsAsync()
            queryPurchasesAsync()
        } else {
            Logger2.warn(TAG, PurchaseLogMessage(result, 1))
            errorMessage.postValue(result.debugMessage)
        }
    }

    override fun onBillingServiceDisconnected() {
        Logger2.debug(TAG, ProcessingLogMessage(1))
        // Waits retryDelayMs off the main thread, then connects again.
        AppExecutor.getInstance().execute(DrawerActionRunnable(this, 1))
    }

    private fun querySkuDetailsAsync() {
        Logger2.debug(TAG, SkuLogMessage())
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(inAppSkus)
            .setType(BillingClient.SkuType.INAPP)
            .build()
        // Task 0 of CallbackDispatcher receives the result. A null product list stays null, and a
        // non-null list is copied into an ArrayList.
        val dispatcher = CallbackDispatcher(this, 0)
        billingClient.client.querySkuDetailsAsync(params) { result, list ->
            dispatcher.a(ErrorInfo.of(result), list?.let { ArrayList(it) })
        }
    }

    fun queryPurchasesAsync() {
        Logger2.debug(TAG, ProcessingLogMessage(0))
        billingClient.client.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, list ->
            val info = ErrorInfo.of(result)
            if (info.responseCode == BillingClient.BillingResponseCode.OK) {
                // Copying into a HashSet drops purchases that compare equal before they are handed
                // on.
                val purchases = HashSet<Purchase>(list)
                Logger2.debug(TAG, ErrorLogMessage(purchases, 1))
                processPurchases(purchases)
            } else {
                Logger2.warn(TAG, PurchaseLogMessage(info, 2))
            }
        }
    }

    private fun processPurchases(purchases: Set<Purchase>) {
        // Hands the set to an AppExecutor thread so the billing callback returns at once.
        AppExecutor.getInstance().execute(DispatchRunnable(this, purchases, 0))
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val result = ErrorInfo.of(billingResult)
        // Any code other than OK and ITEM_ALREADY_OWNED, a user cancel for example, is only
        // logged.
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK result with no list carries nothing to process and is only logged.
                if (purchases == null) {
                    Logger2.debug(TAG, ProcessingLogMessage(6))
                } else {
                    processPurchases(purchases.toHashSet())
                }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Logger2.debug(TAG, PurchaseLogMessage(result, 0))
                // Re-queries owned purchases so that an item bought earlier still gets processed.
                queryPurchasesAsync()
            }
            else -> Logger2.warn(TAG, PurchaseLogMessage(result, 1))
        }
    }

    /** Starts the purchase of [skuDetails]; the result comes back through onPurchasesUpdated. */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        // Play Billing requires launchBillingFlow on the UI thread, so the call is posted there
        // from whatever thread calls this.
        activity.runOnUiThread {
            billingClient.client.launchBillingFlow(activity, params)
        }
    }

    companion object {
        private const val TAG = "BillingRepository"
        /**
         * The starting reconnect wait, and also the value retryDelayMs returns to after a good
         * setup.
         */
        private const val RETRY_DELAY_START_MS = 1000L

        /**
         * Volatile so that a thread skipping the lock still sees a fully published instance.
         */
        @Volatile
        private var INSTANCE: BillingManager? = null

        /**
         * Double-checked locking: the lock is taken only while no instance exists, and the second
         * check inside it stops two threads from building two instances.
         */
        @JvmStatic
        fun getInstance(): BillingManager =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingManager(MyApplication.instance).also { INSTANCE = it }
            }

        private fun buildDatabase(application: Application): LocalBillingDb =
            LocalBillingDb.instance ?: synchronized(LocalBillingDb::class.java) {
                // fallbackToDestructiveMigration lets Room drop and recreate purchase_db when its
                // schema version changes without a migration, which loses the stored rows.
                LocalBillingDb.instance ?: Room.databaseBuilder(application, LocalBillingDb::class.java, "purchase_db")
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { LocalBillingDb.instance = it }
            }
    }
}
