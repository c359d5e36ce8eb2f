/*
 * Takes a Quadruple of purchases, settings, error and product details and chooses which premium
 * HTML page the activity's web view shows. Pages come from the premium_bay_packs folder in
 * internal storage through a WebViewAssetLoader, and each page gets a client that fills in data
 * once loading ends. A purchase takes priority, then product details, with the sale page chosen
 * when the activity's sale id is sale1. Otherwise the plain page shows only the error, and without
 * a web view the data goes to activity.updateUI.
 */
package selsalin

import androidx.webkit.WebViewAssetLoader
import app.dispatch2.StringUtils
import app.settings.AdsSettings
import billing.SkuDetailsInfo
import com.android.billingclient.api.Purchase
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.premiumscreen.SelsaLinActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class SelsaLinUpdater(private val activity: SelsaLinActivity) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val (purchases, settings, error, productDetails) = p1 as Quadruple<List<Purchase>?, AdsSettings?, String?, List<SkuDetailsInfo>?>
        if (activity.webView != null) {
            activity.webView?.let { webView ->
                val packDir = File(activity.application.filesDir, "premium_bay_packs")
                val assetLoader = WebViewAssetLoader.Builder()
                    .addPathHandler(
                        "/premium_bay_packs/",
                        WebViewAssetLoader.InternalStoragePathHandler(
                            activity.application,
                            packDir
                        )
                    )
                    .build()

                // True when settings are missing or isShowArchiveProducts is false;
                // AlreadyPurchasedClient uses this flag to pick setPending over setPurchase.
                var isArchive = settings?.let { !it.isShowArchiveProducts } ?: true

                var price = ""
                var orderId = ""
                var date = ""

                val hasPurchased = !purchases.isNullOrEmpty()

                if (hasPurchased) {
                    // Takes the first purchase whose state is PURCHASED or PENDING; if none
                    // matches, the date and order id stay empty strings.
                    val p = purchases!!.firstOrNull { mPurchase ->
                        PurchaseStateFilter().invoke(mPurchase?.getPurchaseState())
                    }
                    if (p != null) {
                        val f = Date(p.purchaseTime)

                        // Formats the purchase time as year-month-day for the page, and a missing
                        // order id becomes a dash.
                        date = SimpleDateFormat("yyyy-MM-dd").format(f)
                        orderId = p.getOrderId() ?: "-"
                    }
                }

                val hasProductDetails = !productDetails.isNullOrEmpty()
                var salePrice = ""
                if (hasProductDetails) {
                    // Both prices are looked up in the same list: com.ads.disable gives the
                    // regular price and sale1 the sale price.
                    price = activity.getPrice("com.ads.disable", productDetails!!)
                    salePrice = activity.getPrice("sale1", productDetails)
                }

                if (hasPurchased) {
                    webView.setWebViewClient(
                        AlreadyPurchasedClient(
                            assetLoader,
                            isArchive,
                            date,
                            orderId
                        )
                    )
                    webView.loadUrl("https://appassets.androidplatform.net/premium_bay_packs/" + StringUtils.format(
                        "pack/premium_",StaticData.lang,"_already_purchased.html"))
                } else if (hasProductDetails) {
                    if ("sale1" == activity.saleid) {
                        webView.setWebViewClient(
                            SalePricePageClient(
                                assetLoader,
                                error,
                                price, salePrice
                            )
                        )
                        webView.loadUrl("https://appassets.androidplatform.net/premium_bay_packs/" + StringUtils.format("pack/premium_",StaticData.lang,"_sale.html"))

                    } else {
                        webView.setWebViewClient(PricePageClient(assetLoader, error, price))
                        webView.loadUrl("https://appassets.androidplatform.net/premium_bay_packs/" + StringUtils.format("pack/premium_",StaticData.lang,".html"))
                    }
                } else {
                    webView.setWebViewClient(ErrorPageClient(assetLoader, error))
                    // With no purchases and no product details the regular page is reused, and
                    // only setError runs, so no price is filled in.
                    webView.loadUrl("https://appassets.androidplatform.net/premium_bay_packs/" + StringUtils.format("pack/premium_",StaticData.lang,".html"))
                }
            }
        } else {
            activity.updateUI(purchases!!, settings!!, error!!, productDetails!!)
        }
    }
}
