/*
 * Sends app events to Firebase Analytics and fires two named Firebase In-App Messaging triggers,
 * all through one singleton object. Both Firebase handles are created lazily on first use and
 * shared by every logging method; initFirebaseAnalytics exists only to force that creation early.
 * Most methods attach string or numeric parameters through the ktx logEvent builder or a Bundle,
 * while the rest pass only an event name to AnalyticsEvents.logEvent. Ad and rewarded-dialog
 * events build the event name itself from enum values or a caller's place string. getReferrer
 * chooses the platform referrer or an intent-extras fallback by API level.
 */
package com.sylerel.medical.app.utils.analytics

import android.app.Activity
import android.content.Intent
import android.net.ParseException
import android.net.Uri
import android.os.Build
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.ktx.inAppMessaging
import com.google.firebase.ktx.Firebase
import com.sylerel.medical.app.ads.AdsConst

object TrackerUtils {


    private const val PROPERTY_ID_GLOBAL = "UA-XXXXXXXX-1"
    private const val PROPERTY_ID_FREE = "UA-XXXXXXXX-2"
    private const val REFERRER_PARAM = "utm_source"
    private const val MEDIUM_PARAM = "utm_medium"
    private const val NONE = "none"
    private const val DIRECT = "direct"
    private const val ORGANIC = "organic"
    private const val REFERRAL = "referral"
    private const val QUICK_SEARCH_BOX = "com.google.android.googlequicksearchbox"
    private const val APP_CRAWLER = "com.google.appcrawler"
    /**
     * Intent extra key whose string value getReferrerCompatible parses as a Uri when no
     * EXTRA_REFERRER Uri is present.
     */
    private const val REFERRER_NAME = "android.intent.extra.REFERRER_NAME"


    enum class TrackerName {
        APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
    }

    enum class PARAM(paramName: String) {
        REASON("reason"), MESSAGE("message");

        /**
         * Returns the lowercased constant name, so MESSAGE becomes "message"; consent_form_failed
         * uses these strings as its parameter keys.
         */
        override fun toString(): String {
            return this.name.lowercase()
        }
    }

    object CONTENT_TYPE {
        const val ARTICLE = "article"
    }

    /**
     * by lazy runs the initializer on first access in synchronized mode, so concurrent first
     * callers get the same instance.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy { Firebase.analytics }
    private val firebaseInAppMessaging: FirebaseInAppMessaging by lazy { Firebase.inAppMessaging }

    /**
     * Reading each lazy property runs its initializer now rather than on the first logged event or
     * trigger; the values themselves are discarded.
     */
    @JvmStatic
    fun initFirebaseAnalytics() {
        firebaseAnalytics
        firebaseInAppMessaging
    }

    @JvmStatic
    fun trackerEvent(category: String, action: String?, label: String?) {
        val bundle = Bundle()
        // A "share" category maps action and label onto Firebase's standard METHOD and ITEM_ID
        // keys with content type "details"; any other category keeps them under plain "action" and
        // "label" keys, and null values are stored as null.
        if("share" == category)
        {
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE , "details")
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID , label )
            bundle.putString(FirebaseAnalytics.Param.METHOD , action )
        }
        else
        {
            bundle.putString("action", action)
            bundle.putString("label", label)
        }
        // Spaces become underscores in the event name, so category "rate app" is logged as
        // "rate_app".
        firebaseAnalytics.logEvent(category.replace(" ","_") , bundle)
    }


    @JvmStatic
    fun trackerScreen(screenName: String) {
        firebaseAnalytics.logEvent("screen") {
            param("screen", screenName)
        }
    }

    /**
     * Logs the four campaign fields as string parameters, in the order the caller passes them.
     */
    fun campaign_details(source: String, medium: String, campaign: String, term: String) {
        firebaseAnalytics.logEvent("campaign_details") {
            param("source", source)
            param("medium", medium)
            param("campaign", campaign)
            param("term", term)

        }
    }

    /**
     * Uses the same standard keys as the share branch of trackerEvent, but with content type
     * "article": the package name goes under METHOD and the full name under ITEM_ID.
     */
    fun share(packName: String, fullname: String) {
        firebaseAnalytics.logEvent("share") {
            param(FirebaseAnalytics.Param.CONTENT_TYPE, CONTENT_TYPE.ARTICLE)
            param(FirebaseAnalytics.Param.ITEM_ID, fullname)
            param(FirebaseAnalytics.Param.METHOD, packName)
        }
    }

    fun verifiedProfiles(profileInstallResultCode: Int) {
        firebaseAnalytics.logEvent("verified_profiles") {
            // Widened to Long because the ktx parameter builder has no Int overload; premium_bay
            // and consent_form_failed do the same.
            param(FirebaseAnalytics.Param.VALUE, profileInstallResultCode.toLong())
        }
    }

    fun in_app_link_click(langCode:String ,pageFrom :String ,urlTo :String ) {
        firebaseAnalytics.logEvent("in_app_link_click") {
            param("langCode", langCode)
            param("pageFrom", pageFrom)
            param("urlTo", urlTo)
        }
    }

    fun consent_form_failed(errorCode: Int, message: String) {
        firebaseAnalytics.logEvent("consent_form__failed") {
            param(PARAM.REASON.toString(),errorCode.toLong())
            param(PARAM.MESSAGE.toString(),message)
        }
    }

    /**
     * Sends only an event name, with no parameters, by passing the shared analytics instance to
     * AnalyticsEvents.logEvent.
     */
    fun welreRa() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"welreRa")
    }

    @JvmStatic
    fun ad_show_failed(adsNetwork : AdsConst.NETWORKS , adFormat: AdsConst.AD_FORMAT , reason: String){
        // The string forms of the format and network are placed inside the event name, so each
        // pair gets its own event; for example, format A and network B give "ad_show_failed_A_B".
        // The reason goes under VALUE as a string.
        firebaseAnalytics.logEvent("ad_show_failed_${adFormat}_${adsNetwork}")
        {
            param(FirebaseAnalytics.Param.VALUE,reason)
        }
    }

    fun ad_failed_to_load(adsNetwork : AdsConst.NETWORKS , adFormat: AdsConst.AD_FORMAT, reason: String){
            firebaseAnalytics.logEvent("ad_failed_to_load_${adFormat}_${adsNetwork}")
            {
                param(FirebaseAnalytics.Param.VALUE,reason)
            }
    }

    /**
     * Built as a raw Bundle with putInt, so the id is stored as an Int rather than as the Long
     * that the ktx builder would produce.
     */
    fun crosspromo_show(id: Int) {
        firebaseAnalytics.logEvent("cp_show",  Bundle().apply {
            putInt("id",id)
        })
    }

    fun crosspromo_banner_close_ads_premium_bay() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"cp_banner_close_ads_premium_bay")
    }
    fun crosspromo_icon_close_ads_premium_bay() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"cp_icon_close_ads_premium_bay")
    }
    fun crosspromo_click(id: Int) {
        firebaseAnalytics.logEvent("cp_click",  Bundle().apply {
            putInt("id",id)
        })
    }


    fun viewItem(contentType: String ,lang : String ,  name :String ){
        // Uses the standard SELECT_CONTENT event, and the item id is a path: lang "en" with name
        // "aspirin" gives "/en/aspirin".
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT)
        {
            param(FirebaseAnalytics.Param.CONTENT_TYPE,contentType)
            param(FirebaseAnalytics.Param.ITEM_ID,"/${lang}/${name}")
        }
    }

    fun goInCategory(id: Int, name: String) {
        firebaseAnalytics.logEvent("go_in_category"){
            // The numeric id is sent as a string under ITEM_ID, and the display name goes under
            // ITEM_NAME.
            param(FirebaseAnalytics.Param.ITEM_ID,id.toString())
            param(FirebaseAnalytics.Param.ITEM_NAME,name)
        }
    }

    fun rewarded_ads_dialog_show(place: String) {
        firebaseAnalytics.logEvent("rewarded_ads_dialog_show")
        {
            param("place",place)
        }
    }

    fun rewarded_ads_dialog_cancel(prefix:String) {
        // Hyphens become underscores first, then take keeps at most 11 characters:
        // "main-screen-top" turns into "main_screen", giving the 38-character name
        // "main_screen_rewarded_ads_dialog_cancel". A shorter prefix is kept whole.
        AnalyticsEvents.logEvent(firebaseAnalytics,"${prefix.replace("-","_").take(11)}_rewarded_ads_dialog_cancel")
    }
    /** As rewarded_ads_dialog_cancel, with the prefix cut to 8, so the name keeps to analytics' 40 characters. */
    fun rewarded_ads_dialog_premium_bay(prefix:String) {
        AnalyticsEvents.logEvent(firebaseAnalytics,"${prefix.replace("-","_").take(8)}_rewarded_ads_dialog_premium_bay")
    }
    /**
     * Logs two events: a fixed name that carries the place as a parameter, and a name with the
     * place prefixed, so each place also gets its own event.
     */
    fun rewarded_ads_dialog_show_ads(place:String) {

        firebaseAnalytics.logEvent("rewarded_ads_dialog_show_ads_show")
        {
            param("place",place)
        }

        // The suffix is 29 characters, so an 11-character prefix brings the name to exactly 40.
        AnalyticsEvents.logEvent(firebaseAnalytics,"${place.replace("-","_").take(11)}_rewarded_ads_dialog_show_ads")
    }

    fun rewarded_ads_success(place:String) {
        firebaseAnalytics.logEvent("rewarded_ads_success")
        {
            param("place",place)
        }
        // Uses the same prefix rule as the dialog events; the 21-character suffix leaves room to
        // spare.
        AnalyticsEvents.logEvent(firebaseAnalytics,"${place.replace("-","_").take(11)}_rewarded_ads_success")
    }

    fun rewarded_ads_dialog_award(place:String) {
        AnalyticsEvents.logEvent(firebaseAnalytics,"${place.replace("-","_").take(11)}_rewarded_ads_dialog_award")
    }

    @JvmStatic
    fun premium_bay(bayOn: Int) {
        firebaseAnalytics.logEvent("premium_bay") {
            param("bay", bayOn.toLong())
        }
    }

    fun clearHistory() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"clear_histsory")
    }
    fun shareApp() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"share_app")
    }
    fun showSelectScanDialog() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"show_select_scan_dialog")
    }
    fun settingsChangeMainView(type: Int) {
        firebaseAnalytics.logEvent("settings_change_main_view_type") {
            // The view type is sent as a decimal string, not as a number; iconToggleMainView does
            // the same.
            param(FirebaseAnalytics.Param.VALUE, "${type}")
        }
    }
    fun iconToggleMainView(typeMainPageView: Int) {
        firebaseAnalytics.logEvent("icon_toggle_main_view") {
            param(FirebaseAnalytics.Param.VALUE, "${typeMainPageView}")
        }
    }


    fun clickImportLists(typeExport :String) {
        firebaseAnalytics.logEvent("click_import_lists") {
            param("type",typeExport)
        }
    }

    fun clickExportLists(typeExport :String) {
        firebaseAnalytics.logEvent("click_export_lists") {
            param("type",typeExport)
        }
    }
    fun clickExportImportLists() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"click_export_import_lists")
    }
    fun awardDialogClickTermsOfUse() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"award_dialog_click_terms_of_use")
    }
    /**
     * Fires a programmatic In-App Messaging trigger, not an analytics event, so any campaign set
     * to that trigger name may display a message at this point.
     */
    fun triggerMainScreenShowAdsTrigger() {
        firebaseInAppMessaging.triggerEvent("mainScreenShowAdsTrigger")
    }

    fun selsaLinActivityPackIsDone() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"selsaLinActivityPackIsDone")
    }


    fun triggerDetailScreenShowAdsTrigger() {
        firebaseInAppMessaging.triggerEvent("detailScreenShowAdsTrigger")
    }


    // Reads the referrer from the intent extras, used where Activity.getReferrer is unavailable
    private fun getReferrerCompatible(activity: Activity): Uri? {

        // Reads the extras of the intent that started the activity, not of any later intent.
        val intent = activity.intent

        // A Uri in EXTRA_REFERRER takes precedence over the string name extra.
        val referrerUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_REFERRER)
        if (referrerUri != null) {
            return referrerUri
        }
        val name = intent.getStringExtra(REFERRER_NAME)
        name?.let { referrer: String ->
            try {
                // Because let is inline, this return exits getReferrerCompatible itself, not just
                // the lambda.
                return Uri.parse(referrer)
            } catch (e: ParseException) {
                // an unparsable referrer name yields null
            }
        }
        return null
    }

    fun getReferrer(activity: Activity): Uri? {
        return when {
            // On API 22 and above the platform's Activity.getReferrer is used, and older versions
            // read the extras directly; either path can return null.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 -> activity.referrer
            else -> getReferrerCompatible(activity)
        }
    }


    fun previewLinkShow(type: Int, url: String) {
        firebaseAnalytics.logEvent("preview_link_show") {
            // The type goes in as a Long, and the url as a plain string parameter.
            param("type", type.toLong())
            param("url", "${url}")
        }
    }

    fun previewLinkShowEmptyLink(url: String) {
        firebaseAnalytics.logEvent("preview_link_show_empty_link") {
            param("url", "${url}")
        }
    }

    fun previewLinkOpen(type: Int , from:String ,to:String) {
        firebaseAnalytics.logEvent("preview_link_open"){
            param("type", type.toLong())
            param("from", "${from}")
            param("to", "${to}")
        }
    }
    fun previewLinkAddWatchLater(from:String ,to:String) {
        firebaseAnalytics.logEvent("preview_link_add_watch_later") {
            param("from", "${from}")
            param("to", "${to}")
        }
    }

    /**
     * Sends the download error message as the only parameter.
     */
    fun fulltextChipErrorInDownload(message:String)
    {
        firebaseAnalytics.logEvent("fulltext_error_in_download"){
            param("message", "${message}")
        }
    }

    fun fulltextChipStartDownload() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"fulltext_start_download")
    }

    fun actionPdf_printPdf() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"actionPdf_printPdf")
    }

    fun fulltextChipCompleteDownload() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"fulltext_complete_download")
    }


    fun search(lang:String, searchText: String) {
        firebaseAnalytics.logEvent("search") {
            // Sent under the standard SEARCH_TERM key as "/lang/text", for example "/en/fever";
            // searchEmpty uses the same shape so the two events line up.
            param(FirebaseAnalytics.Param.SEARCH_TERM,"/${lang}/${searchText}" )
        }
    }

    @JvmStatic
    fun rateDialogShow() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"rate_dialog_show")
    }

    @JvmStatic
    fun rateDialogRateYes() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"rate_dialog_rate_yes")
    }

    @JvmStatic
    fun rateDialogRateNo() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"rate_dialog_rate_no")
    }

    @JvmStatic
    fun rateDialogFeedbackYes() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"rate_dialog_feedback_yes")
    }

    @JvmStatic
    fun rateDialogFeedbackNo() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"rate_dialog_feedback_no")
    }

    fun searchEmpty(lang:String, searchText: String) {
        firebaseAnalytics.logEvent("search_empty") {
            param(FirebaseAnalytics.Param.SEARCH_TERM, "/${lang}/${searchText}")
        }
    }

    fun ad_click_custom(adsNetwork : AdsConst.NETWORKS , adFormat: AdsConst.AD_FORMAT){

        // Logs three events sharing one empty Bundle, from least to most detailed: overall, per
        // format, and per format and network. One click therefore adds one count to each of the
        // three.
        val extras: Bundle = Bundle()
        firebaseAnalytics.logEvent("ad_click_custom",extras)
        firebaseAnalytics.logEvent("ad_click_custom_${adFormat}",extras)
        firebaseAnalytics.logEvent("ad_click_custom_${adFormat}_${adsNetwork}",extras)
    }

    @JvmStatic
    fun ad_impression_custom_revenue(
        adsNetwork : AdsConst.NETWORKS ,
        adSource : String  ,
        adUnitName : String ,
        adFormat: AdsConst.AD_FORMAT ,
        revenue: Double  ,
        currencyCode : String){

        // The network and format go in through string templates, and the revenue goes under VALUE
        // as a Double with the CURRENCY code beside it, so the amount is kept per currency.
        firebaseAnalytics.logEvent("ad_impression_custom_revenue") {
            param("ad_platform", "${adsNetwork}")
            param("ad_source", "${adSource}")
            param("ad_format", "${adFormat}")
            param("ad_unit_name", "${adUnitName}")
            param( FirebaseAnalytics.Param.VALUE, revenue)
            param( FirebaseAnalytics.Param.CURRENCY, currencyCode)
        }
    }

    fun ad_impression_revenue(
        adsPlatform: String,
        networkName: String,
        adsTypeFormat: String,
        adUnitName: String,
        revenue: Double,
        currencyCode: String
    ) {
        // The event name matches Firebase's AD_IMPRESSION constant. Here the network name is keyed
        // "source", while ad_impression_custom_revenue uses "ad_source".
        firebaseAnalytics.logEvent("ad_impression") {
            param("ad_platform", "${adsPlatform}")
            param("source", "${networkName}")
            param("ad_format", "${adsTypeFormat}")
            param("ad_unit_name", "${adUnitName}")
            param( FirebaseAnalytics.Param.CURRENCY, currencyCode)
            param( FirebaseAnalytics.Param.VALUE, revenue)
        }
    }

    fun ad_impression_custom(
        adsNetwork : AdsConst.NETWORKS ,
        adFormat: AdsConst.AD_FORMAT){

        // Follows the same three-level pattern as ad_click_custom, but for ad shows instead of
        // clicks.
        val extras: Bundle = Bundle()
        firebaseAnalytics.logEvent("ad_show_custom_",extras)
        firebaseAnalytics.logEvent("ad_show_custom_${adFormat}",extras)
        firebaseAnalytics.logEvent("ad_show_custom_${adFormat}_${adsNetwork}",extras)
    }


    @JvmStatic
    fun custom_inapp_purcache() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"custom_inapp_purcache")
    }

    fun actionPdf_show_rewarded() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"actionPdf_show_rewarded")
    }

    fun actionPdf_click_menu_item() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"actionPdf_click_menu_item")
    }

    fun actionRemoveAdsClickMenuItem() {
        AnalyticsEvents.logEvent(firebaseAnalytics,"action_remove_ads_menu_click")
    }


}
