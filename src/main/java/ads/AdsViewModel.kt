/*
 * Works out the splash's start state once, from whether the main data file exists, and exposes it
 * as folderLiveData. Ads settings live in one MutableStateFlow, seeded from the stored
 * ads-disabled flag. A collector launched in init copies every value of that flow into a LiveData,
 * so flow collectors and LiveData observers see the same settings. The billing LiveData are built
 * straight from BillingManager's database and error source. remindActivatePremiumAfterStart passes
 * the start state to an ActivityCallback.
 */
package ads

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.dispatch.BillingManager
import androidx.lifecycle.viewModelScope
import billing.AdsSettings
import billing.SkuDetailsInfo
import com.android.billingclient.api.Purchase
import com.sylerel.medical.app.callbacks.ActivityCallback
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.splashscreen.UpdateResult
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The splash's view of the base data: DownloadSuccess when the shipped data is there to be
 * installed, UpToDate when StaticData.MAIN_FILE is installed already. It also holds the ads
 * settings (ads off once premium) and the premium screen's billing sources.
 */
class AdsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The value is chosen when the view model is built, and nothing here changes it later, so a
     * file installed afterwards does not turn it into UpToDate.
     */
    val folderLiveData: LiveData<UpdateResult> = MutableLiveData(
        if (StaticData.MAIN_FILE.file.exists()) UpdateResult.UpToDate else UpdateResult.DownloadSuccess
    )

    /**
     * adsState and adsSettings below are two read-only views of this same flow, so both always
     * carry the same value.
     */
    val _state = MutableStateFlow(AdsSettings(PreferencesHelper.isAdsDisabled(application)))
    val adsState: StateFlow<AdsSettings> get() = _state
    val adsSettings: StateFlow<AdsSettings> get() = _state

    /**
     * Starts with the flow's current value, so observers have settings before the collector in
     * init delivers anything.
     */
    private val settingsLiveData = MutableLiveData(_state.value)
    val adStatusUpdated: LiveData<AdsSettings> get() = settingsLiveData
    val isPurchase: LiveData<AdsSettings> get() = settingsLiveData

    /** The premium screen's billing sources: the stored purchases and products, and the last error ("" until one). */
    private val billing = BillingManager.getInstance()
    /**
     * Each stored purchase row is unwrapped to its Purchase through data, and the list is mapped
     * again whenever the DAO's LiveData changes.
     */
    val packs: LiveData<List<Purchase>> = billing.database.purchaseDao().getPurchases().map { list -> list.map { it.data } }
    /**
     * Starts at "" and copies each value of the billing error source. MediatorLiveData only
     * follows its sources while it has an active observer.
     */
    val error: LiveData<String> = MediatorLiveData("").apply { addSource(billing.errorMessage) { value = it } }
    val skuDetailsList: LiveData<List<SkuDetailsInfo>> = billing.database.skuDetailsDao().getSkuDetailsLiveData()

    init {
        // viewModelScope runs on the main thread, where setting LiveData.value is allowed, and the
        // collector stops when the view model is cleared.
        viewModelScope.launch { _state.collect { settingsLiveData.value = it } }
    }

    /**
     * Hands the update result on to the callback. There is no premium reminder to show at start,
     * so it answers false.
     */
    fun remindActivatePremiumAfterStart(callback: ActivityCallback): Boolean {
        // folderLiveData was created with a value, so the callback never gets null from here.
        callback.value = folderLiveData.value
        return false
    }
}
