/*
 * Runs the premium purchase screen and picks one of two views: a fullscreen web page with a
 * JavaScript bridge when a pack URL is configured and WidgetPackLoader has loaded, otherwise a
 * native layout. Four AdsViewModel LiveData sources (packs, isPurchase, error, skuDetailsList) are
 * merged through a MediatorLiveData. Once all four have delivered a value, each change hands the
 * latest set to SelsaLinUpdater. The native updateUI overloads turn that state into title, message
 * and purchase button text. While resumed, the activity is registered on the scheduler from
 * SearchUtils; a sticky PurchaseEvent clears sticky events and restarts the app at FirstPrepare.
 */
package com.sylerel.medical.app.ui.premiumscreen

import org.greenrobot.eventbus.Subscribe
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import app.dispatch.BillingManager
import app.dispatch.DeferredAction
import com.android.billingclient.api.Purchase
import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.config.PurchaseEvent
import app.config.SearchUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import selsalin.PremiumJsBridge
import selsalin.PremiumShowTimeSaver
import selsalin.QuadrupleFactory
import selsalin.SelsaLinUpdater
import app.log.AppExecutor
import app.log.WidgetPackLoader
import billing.AdsSettings
import billing.SkuDetailsInfo
import ads.AdsViewModel
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Premium purchase screen, shown either as a native layout or as a bundled web page.
 */
class SelsaLinActivity : AppCompatActivity() {

    /**
     * Static entry points and click handlers; the handlers take the activity explicitly because
     * they live outside the instance.
     */
    companion object {
        private const val TAG = "SelsaLinActivity"
        private const val ARG_FROM_ID = "from_id"
        private const val ARG_SALE_ID = "saleid"
        /**
         * Resolves the string resource to text before putting it as from_id, and adds no sale id,
         * so the screen falls back to "com.ads.disable". Calls are serialized on the companion
         * object.
         */
        @JvmStatic
		@Synchronized
        fun startSelsaLinActivity(@StringRes from_id: Int, context: Context) {
            val intent = Intent(context, SelsaLinActivity::class.java)
            intent.putExtra(ARG_FROM_ID, context.getString(from_id))
            context.startActivity(intent)
        }

        /** The premium screen opened from [from], offering product [saleId]. */
        @JvmStatic
        fun createIntent(context: Context, from: String, saleId: String): Intent =
            Intent(context, SelsaLinActivity::class.java).putExtra(ARG_FROM_ID, from).putExtra(ARG_SALE_ID, saleId)

        /**
         * Reports 0 to premium_bay for a close; onPurchaseClick reports 1 for a purchase tap.
         */
        private fun finishOnClick(activity: SelsaLinActivity, view: View) {
            activity.finish()
            TrackerUtils.premium_bay(0)
        }

        /**
         * Does not buy directly: it bundles the billing manager, sale id, activity and origin into
         * a DeferredAction and submits it to the AppExecutor.
         */
        fun onPurchaseClick(activity: SelsaLinActivity,
            finalPlaceFrom: String,
            finalSaleid: String, view: View) {
                val tvManager = BillingManager.getInstance()
                AppExecutor.getInstance().execute(DeferredAction(tvManager, finalSaleid, activity, finalPlaceFrom))
            TrackerUtils.premium_bay(1)
        }
    }

    var webView : WebView? = null
    private lateinit var placeFrom : String
    /**
     * Default product id, replaced in onCreate when the intent carries a saleid extra.
     */
    var saleid: String = "com.ads.disable"
    private lateinit var billingViewModel: AdsViewModel
    /**
     * Linear search for the first entry whose sku matches. It returns the price with a " - "
     * prefix so callers can append it to a label, e.g. "1.99" gives " - 1.99". It returns "" when
     * nothing matches or the list is empty.
     */
    fun getPrice(sku :String, skuDetailsList: List<SkuDetailsInfo>): String {
        for(skuDetails in skuDetailsList)
        {
            if(skuDetails.sku ==sku)
                return " - " +skuDetails.price
        }
        return ""
    }

    /**
     * Network loads are blocked while file access and JavaScript are on, so the page can only use
     * local files. The bridge captures placeFrom and saleid, so onCreate must set both before
     * calling this.
     */
    private fun startFullscreenWebView(savedInstanceState: Bundle?) {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.selsalin_fullscreen_webview)
        val wv: WebView? = findViewById(R.id.webview)
        if (wv != null) {
            val webSettings: WebSettings = wv.settings
            webSettings.blockNetworkLoads = true
            webSettings.allowFileAccess = true
            webSettings.javaScriptEnabled = true
            val appInterface = PremiumJsBridge(wv.context, placeFrom, saleid)
            wv.addJavascriptInterface(appInterface, "AndroidInterface")
        }
        // Stays null if the layout has no webview id; the bridge is attached only when the view
        // exists.
        webView = wv
    }

    /**
     * The locale-wrapped context is attached first, and SplitCompat then installs on the attached
     * activity.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base)) // Dùng super để gọi phương thức cha
        SplitCompat.installActivity(this)
    }
       
    override fun onCreate(savedInstanceState: Bundle?) {
            StaticData.load(this, false)
        super.onCreate(savedInstanceState)
        // Defaults apply when no extras are given; startSelsaLinActivity puts only from_id, so
        // saleid keeps "com.ads.disable" unless a caller adds saleid.
        placeFrom = getString(R.string.placeFrom_default)
        val bundle = intent.extras
        if (bundle != null) {
            placeFrom = bundle.getString(ARG_FROM_ID, getString(R.string.placeFrom_default))
            saleid = bundle.getString(ARG_SALE_ID, "com.ads.disable")
        }
        val config = SearchUtils.getAppInstance().getConfig()
        // Native mode applies when the pack URL is empty or equals the "native_premium_app_url"
        // placeholder; a real URL still falls back to native if the pack is not loaded.
        val useNativeUpgrade = config.selsaLinPackUrl.isEmpty() || config.selsaLinPackUrl == "native_premium_app_url"
        if(!useNativeUpgrade && WidgetPackLoader.loaded) {
            startFullscreenWebView(savedInstanceState)
        } else {
            setContentView(R.layout.selsalin_sample_layout)
            // Native mode hides the progress indicator and promotion text, and btnClose only
            // closes the screen.
            findViewById<View>(R.id.progress)!!.visibility = View.GONE
            findViewById<View>(R.id.promotionText)!!.visibility = View.GONE
            val btnPurchase = findViewById<Button>(R.id.btnClose)!!
            btnPurchase.setOnClickListener { finishOnClick(this, it) }
        }

        // The ViewModel is scoped to this activity, so its LiveData survives configuration
        // changes.
        billingViewModel = ViewModelProvider(this).get(AdsViewModel::class.java)
        val first = billingViewModel.packs
        val second = billingViewModel.isPurchase
        val third = billingViewModel.error
        val four = billingViewModel.skuDetailsList
        val combineFunction = { purchases: List<Purchase>, premiumInfo: AdsSettings, errorBilling: String, skuDetails: List<SkuDetailsInfo> ->
            Pair(Pair(purchases, premiumInfo), Pair(errorBilling, skuDetails))
        }
        // Emits the latest values of the four sources whenever one of them changes
        val packlivedata = MediatorLiveData<Pair<Pair<List<Purchase>, AdsSettings>, Pair<String, List<SkuDetailsInfo>>>>()
        var firstValue: List<Purchase>? = null
        var secondValue: AdsSettings? = null
        var thirdValue: String? = null
        var fourValue: List<SkuDetailsInfo>? = null
        // Nothing is emitted until every source has delivered at least once; the null checks act
        // as that gate. After that, any single change re-emits together with the last values of
        // the other three.
        val update = {
            val purchases = firstValue
            val premiumInfo = secondValue
            val errorBilling = thirdValue
            val skuDetails = fourValue
            if (purchases != null && premiumInfo != null && errorBilling != null && skuDetails != null) {
                packlivedata.value = combineFunction(purchases, premiumInfo, errorBilling, skuDetails)
            }
        }
        packlivedata.addSource(first) { firstValue = it; update() }
        packlivedata.addSource(second) { secondValue = it; update() }
        packlivedata.addSource(third) { thirdValue = it; update() }
        packlivedata.addSource(four) { fourValue = it; update() }
        // The nested pairs are unpacked into purchase state (purchases, premium info) and billing
        // state (error, sku details). A new SelsaLinUpdater is built for each emission.
        packlivedata.observe(this) { (purchaseState, billingState) ->
            SelsaLinUpdater(this)(QuadrupleFactory()(purchaseState.first, purchaseState.second, billingState.first, billingState.second))
        }
        // Runs on the application scope rather than the activity, so saving the show time is not
        // cancelled when this screen closes.
        SearchUtils.getAppInstance().appScope.launch(Dispatchers.IO) {
            PremiumShowTimeSaver.save()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        // The subscription exists only between onResume and onPause.
        SearchUtils.getDefaultScheduler().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Because the subscriber is sticky, a PurchaseEvent posted while the screen was not
        // resumed is delivered as soon as it registers here.
        SearchUtils.getDefaultScheduler().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onStartRestartAfterPurchase(event: PurchaseEvent?) {
        // Drops all sticky events before restarting
        val scheduler = SearchUtils.getDefaultScheduler()
        // Clears every sticky event, not only PurchaseEvent, under the same lock the map uses, so
        // the restarted app does not receive the event again.
        synchronized(scheduler.stickyEvents) {
            scheduler.stickyEvents.clear()
        }
        restart()
    }
    /**
     * Below Android Q, FirstPrepare is scheduled through an RTC alarm 500 ms ahead and this screen
     * finishes. From Q on, it is started right away in a new task that clears the current one.
     */
    fun restart() {
        val intent = Intent(this, FirstPrepare::class.java)
        SearchUtils.installSplitCompat()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                0, intent, PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
            alarmManager[AlarmManager.RTC, System.currentTimeMillis() + 500] = pendingIntent
            finish()
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }
    /**
     * Offer path, used when there is no error and the user is not premium. Non-empty cached
     * purchases make the screen show a pending notice with a disabled button instead of prices.
     */
    private fun updateUI(
    cachedPurchashes: List<Purchase>,
    skuDetails: List<SkuDetailsInfo>) {
        val day3Purchase = findViewById<Button>(R.id.day3Purchase)!!
        val message = findViewById<TextView>(R.id.message)!!
        val placeFrom = placeFrom
        val saleid = saleid
        if (cachedPurchashes.isNotEmpty()) {
            // Both stay "-" when no purchase has b() equal to PENDING; otherwise the first such
            // purchase supplies them.
            var date = "-"
            var orderid="-"
            for (p in cachedPurchashes) {
                if (p.b() == Purchase.PurchaseState.PENDING) {
                    val purchaseTime = Date(p.c.optLong("purchaseTime"))
                    date = SimpleDateFormat("yyyy-MM-dd").format(purchaseTime)
                    orderid= p.a()?:"-"
                    break
                }
            }
            message.text = getString(R.string.premium_bay_thank_pending_message, date, orderid)
            day3Purchase.text = getString(R.string.premium_bay_purchased)
            day3Purchase.isEnabled = false

        } else {
                // For "sale1", both prices appear in an HTML message, e.g. regular " - 4.99" and
                // sale " - 1.99", and the button reads the buy text plus " - 1.99".
                if (saleid == "sale1") {
                    val regularPrice = this.getPrice("com.ads.disable",skuDetails)
                    val salePrice = this.getPrice("sale1",skuDetails)
                    val str = this.getString(R.string.dialog_first_premium_message, regularPrice, salePrice)

                    message.text = Html.fromHtml(str)
                    day3Purchase.text = getString(R.string.buy)+salePrice

                } else {
                    val fullPrice = this.getPrice("com.ads.disable",skuDetails)

                    message.setText(R.string.dialog_second_premium_message)
                    day3Purchase.text = getString(R.string.buy)+fullPrice
                }
                // A listener is set only on the offer branches; it captures the local copies of
                // placeFrom and saleid taken at the start of this call.
                day3Purchase.setOnClickListener { onPurchaseClick(this, placeFrom, saleid, it) }
            }
        }

    /**
     * Checks run in priority order: a non-empty billing error wins, then premium status, then the
     * offer. An error disables the button and shows a toast.
     */
    fun updateUI(cachedPurchashes: List<Purchase>,
                         premiumInfo: AdsSettings, errorBilling: String,
                         skuDetails: List<SkuDetailsInfo>) {

        val day3Purchase = findViewById<Button>(R.id.day3Purchase)!!
        val title = findViewById<TextView>(R.id.title)!!
        val message = findViewById<TextView>(R.id.message)!!

        if(errorBilling.isNotEmpty())
        {
            title.setText(R.string.error_loading_title)
            message.setText(R.string.dialog_second_premium_message)
            day3Purchase.setText(R.string.unavailable)
            day3Purchase.isEnabled=false;
            SearchUtils.showToast(errorBilling);
            return
        }
        else if(premiumInfo.isPremium) {
            var date = "-"
            var orderid="-"
            for (p in cachedPurchashes) {
                // The premium notice takes date and order id from the first purchase whose b() is
                // not PENDING, with "-" when there is none.
                if (p.b() != Purchase.PurchaseState.PENDING) {
                    val purchaseTime = Date(p.c.optLong("purchaseTime"))
                    date = SimpleDateFormat("yyyy-MM-dd").format(purchaseTime)
                    orderid= p.a()?:"-"
                    break
                }
            }
            title.setText(R.string.premium_bay_title_message)
            message.text = getString(R.string.premium_bay_thank_message, date, orderid)
            day3Purchase.text = getString(R.string.bought)
            day3Purchase.isEnabled = false

        } else {

            // The error title set here is not changed by the offer overload, so offer screens keep
            // it.
            title.setText(R.string.error_loading_title)
            message.setText(R.string.dialog_second_premium_message)
            updateUI(cachedPurchashes, skuDetails)
        }
    }
}
