/*
 * Keeps process-wide state for ad suppression, unlockable features, usage counters and a reward
 * balance, mirrored into one private SharedPreferences file. loadSettings must run first: it fills
 * the fields from storage and then calls startAward, which credits the entry reward at most once
 * per calendar day. Gate checks such as isScannerActive and isNeedFullscreenAdsShow compare local
 * counters with thresholds read from getAppInstance().component. Balance changes go through
 * changeAwardAmount, which serialises updates with a mutex on the IO dispatcher and stores the
 * balance, any unlocked feature flag and optionally the start date in one edit.
 */
package com.sylerel.medical.app.utils.InAppBilling

import android.content.Context
import android.content.SharedPreferences
import app.config.SearchUtils.getAppContext
import app.config.SearchUtils.getAppInstance
import app.log.Logger2
import com.sylerel.medical.app.data.models.StaticData
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

/**
 * Класс для настроек, полученных из ремот конфига, кол-ва монет и продолжительности текущей сессии
 */
private const val TAG: String = "PreferencesHelper"
object PreferencesHelper {
    /**
     * Set by loadSettings to true only when no start date was stored, which is the case until
     * startAward first saves one.
     */
    var needShowFirstAwardDialog: Boolean = false
    private var s_disabledADS: Boolean = false
    private const val SETTINGS: String = "com.soft24hors.dictionary.united.states.supreme.court.cases.settings"
    private const val KEY_DISABLED_ADS = "disabledADS"
    private const val KEY_COUNT_FROM_START = "scannerCountFromStart"
    private const val KEY_FULLSCREEN_ADS_COUNT_FROM_INSTALL = "fullscreenAdsCountFromInstall"
    private var KEY_FULLTEXT_ACTIVE_COUNT_FROM_INSTALL: String = "fulltext_active_count_from_install"
    private const val KEY_HISTORY_DELETE_ACTIVE = "history_delete_active"
    private const val KEY_EXPORT_IMPORT_ACTIVE = "export_import_active"
    private const val KEY_FULLTEXT_SEARCH_ACTIVE = "fulltext_search_active"
    private const val KEY_PRINT_PDF_ACTIVE = "print_pdf_active"
    private const val KEY_AWARD_AMOUNT = "award_amount"
const val KEY_DATE_LAST_START = "date_last_start"

    private var s_printPdfActive: Boolean = false
    private var s_fulltextSearchActive: Boolean = false
    private var s_exportImportActive: Boolean = false
    private var s_historyDeleteActive: Boolean = false
    private var scannerActiveCountFromInstall: Int = 0
    private var fullscreenAdsCountFromInstall: Int = 0
    private var fullscreenAdsCountFromStartApp: Int = 0
    private var fullscreenAdsCountCycle: Int = -10000
    /**
     * Placeholder until loadSettings replaces it with the stored count or the config default.
     */
    private var fullTextActiveCountFromInstall: Int = -1
    /**
     * Starts equal to the config threshold, so the cycle branch of isScannerActive is false until
     * turnOnScannerActive resets it to 0; this counter is never persisted, so each process start
     * begins here again.
     */
    private var scannerActiveCountCycle = getAppInstance().component.scannerActiveCountToStartAds
    enum class Purchase {
        DISABLE_ADS
    }

    private var dateLastStart: Long = 0L
    private var awardAmount: Int = 0
    /**
     * Guards the read-check-write of awardAmount inside changeAwardAmount.
     */
    private val mutex = Mutex()


    @JvmStatic
    fun isAdsDisabled(c: Context): Boolean {
        // Если показ рекламы не нужен вообще, считаем её отключённой
        if (StaticData.needAdsShow) {
            // When ads are wanted, only the purchase flag loaded from storage or set by
            // savePurchase decides.
            return s_disabledADS
        }
        return true
    }

    /**
     * Функция, подтверждающая покупку - сохраняем АПП параметры
     * @param context
     * @param typePurchase
     */
    @JvmStatic
    fun savePurchase(context: Context, typePurchase: Purchase, activate: Boolean) {
        val settings: SharedPreferences = context.getSharedPreferences(SETTINGS,
            Context.MODE_PRIVATE
        )
        val editor = settings.edit()
        // The in-memory flag and the stored value change together; apply() writes asynchronously,
        // so the field is what later checks see immediately.
        when (typePurchase) {
            Purchase.DISABLE_ADS -> {
                editor.putBoolean(KEY_DISABLED_ADS, activate)
                s_disabledADS = activate
            }

            else -> {}
        }
        editor.apply()
    }

    /**
     * Подгрузка параметров АПП
     * @param c
     */
    suspend fun loadSettings(c: Context) {
        val settings: SharedPreferences = c.getSharedPreferences(SETTINGS,
            Context.MODE_PRIVATE
        )
        s_disabledADS = settings.getBoolean(KEY_DISABLED_ADS, false)
        scannerActiveCountFromInstall = settings.getInt(KEY_COUNT_FROM_START, 0)
        fullscreenAdsCountFromInstall = settings.getInt(KEY_FULLSCREEN_ADS_COUNT_FROM_INSTALL, 0)

        dateLastStart = settings.getLong(KEY_DATE_LAST_START, 0L)
        // A stored value of 0 means no start date was ever saved.
        needShowFirstAwardDialog = (dateLastStart == 0L)

        awardAmount = settings.getInt(KEY_AWARD_AMOUNT, 0)

        s_historyDeleteActive = settings.getBoolean(KEY_HISTORY_DELETE_ACTIVE, false)
        s_exportImportActive = settings.getBoolean(KEY_EXPORT_IMPORT_ACTIVE, false)
        s_fulltextSearchActive = settings.getBoolean(KEY_FULLTEXT_SEARCH_ACTIVE, false)
        s_printPdfActive = settings.getBoolean(KEY_PRINT_PDF_ACTIVE, false)
        // If the key is missing, the free full-text allowance falls back to the value from the app
        // config.
        fullTextActiveCountFromInstall = settings.getInt(KEY_FULLTEXT_ACTIVE_COUNT_FROM_INSTALL, getAppInstance().component.fulltextActiveCountFromInstall)

        // Must come after dateLastStart and awardAmount are read, because startAward compares that
        // date and adds to that balance.
        startAward()
    }

    /**
     * Сохранение настроек
     * @param c
     */
    fun saveSettings(c: Context) {
        val settings: SharedPreferences = c.getSharedPreferences(SETTINGS,
            Context.MODE_PRIVATE
        )
        val editor = settings.edit()
        // Only the ads flag is written here; counters, balance and feature flags are persisted by
        // their own methods.
        editor.putBoolean(KEY_DISABLED_ADS, s_disabledADS)
        editor.apply()
    }

    fun isScannerActive(c: Context): Boolean {

        val config = getAppInstance().component
        // Example: with a cycle threshold of 5, after turnOnScannerActive sets the cycle count to
        // 0, five calls to scannerActiveCountInc raise it to 5 and this branch turns false.
        return isAdsDisabled(c) || ((scannerActiveCountFromInstall < config.scannerActiveCountFromInstall)
                || (scannerActiveCountCycle < config.scannerActiveCountToStartAds))
    }

    fun scannerActiveCountInc(c: Context) {
        ++scannerActiveCountCycle
        ++scannerActiveCountFromInstall

        var settings = c.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
        // Only the since-install count is stored; the cycle count lives in memory.
        settings.edit().putInt(KEY_COUNT_FROM_START, scannerActiveCountFromInstall).apply()

    }

    fun resetCountFullscreenAds() {
        fullscreenAdsCountCycle = 0
        fullscreenAdsCountFromStartApp = -10000 // очень маленькое нельзя 0, иначе в момент загрузки приложения отключаем
    }

    suspend fun incFullscreenAdsCycleCount(context: Context) {
        // One more screen since the install, the start and the last interstitial; only the
        // since-install count is persisted.
        ++fullscreenAdsCountFromInstall
        ++fullscreenAdsCountFromStartApp
        ++fullscreenAdsCountCycle
        // The counters are already incremented in memory; only the write of the since-install
        // count is moved off the caller's thread.
        withContext(Dispatchers.Default) {
            val settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
            val editor = settings.edit()
            editor.putInt(KEY_FULLSCREEN_ADS_COUNT_FROM_INSTALL, fullscreenAdsCountFromInstall)
            editor.apply()
        }
    }

    fun isNeedFullscreenAdsShow(context: Context): Boolean {
        val config = getAppInstance().component
        // Apart from the isAdsDisabled branch, the since-install count must reach its threshold
        // and then either the since-start count or the count since the last
        // resetCountFullscreenAds must reach its own.
        return isAdsDisabled(context) || (fullscreenAdsCountFromInstall >= config.fullscreenAdsCountFromInstall &&
                (fullscreenAdsCountFromStartApp >= config.fullscreenAdsCountFromStartApp
                        || fullscreenAdsCountCycle >= config.fullscreenAdsCycleCount))
    }

    fun isHistoryDeleteActive(c: Context): Boolean {

        return s_historyDeleteActive || isAdsDisabled(c)
    }

    fun isExportImportActive(): Boolean {
        return s_exportImportActive || isAdsDisabled(getAppContext())
    }

    fun isFulltextSearchActive(): Boolean {
        return s_fulltextSearchActive || isAdsDisabled(getAppContext())
    }

    fun isPrintPdfActive(): Boolean {
        return s_printPdfActive || isAdsDisabled(getAppContext())
    }

    suspend fun enableFeature(featureForRewardId: Int): Boolean {
        // The price is negated so the call subtracts it; it returns false without unlocking
        // anything when the balance would drop below zero.
        return changeAwardAmount(-getPriceForFeature(featureForRewardId), featureForRewardId)
    }

    fun turnOnClearHistoryActiveForSession() {
        // Session-only unlock: it sets the field but writes nothing, so loadSettings restores the
        // stored value on the next start.
        s_historyDeleteActive = true
    }

    fun turnOnPrintPdfForSession() {
        s_printPdfActive = true
    }

    fun turnOnExportImportActiveForSession() {
        s_exportImportActive = true
    }

    fun turnOnFulltextSearchForSession() {
        s_fulltextSearchActive = true
    }

    fun turnOnScannerActive() {
        scannerActiveCountCycle = 0
    }

    // Идентификаторы функций: 1 - очистка истории, 2 - экспорт/импорт, 3 - печать в PDF, 10 - полнотекстовый поиск
    fun featureIsActivated(featureId: Int): Boolean = when (featureId) {
        1 -> s_historyDeleteActive
        2 -> s_exportImportActive
        3 -> s_printPdfActive
        10 -> s_fulltextSearchActive
        else -> false
    }

    fun getCountFulltextSearch(): Int {
        return fullTextActiveCountFromInstall
    }

    fun fullTextActiveCountDecrease(): Int {
        // The count only goes down while it is 0 or more, so it bottoms out at -1: from 0 one call
        // gives -1, and later calls return -1 unchanged.
        if (fullTextActiveCountFromInstall >= 0) {
            --fullTextActiveCountFromInstall

            // The write runs in a background coroutine and reads the field when it runs, so it
            // stores the latest count at that moment.
            getAppInstance().appScope.launch(IO) {
                getAppInstance().getSharedPreferences(
                    SETTINGS,
                    Context.MODE_PRIVATE
                ).let {
                    it.edit()
                        .putInt(KEY_FULLTEXT_ACTIVE_COUNT_FROM_INSTALL, fullTextActiveCountFromInstall)
                        .commit()
                }
            }

        }
        return fullTextActiveCountFromInstall
    }

    fun canTurnOnFunctionByAward(featureForRewardId: Int): Boolean {
        val price = getPriceForFeature(featureForRewardId)
        // A price of 0, which getPriceForFeature returns for an id missing from the price map,
        // counts as not unlockable by reward.
        if (price == 0) return false
        // Example: a balance of 7 and a price of 5 give 2 >= 0, so true; a balance of 3 gives
        // false.
        var returnValue = awardAmount - price >= 0 ?: return false
        return returnValue
    }

    fun getAward(): Int {
        return awardAmount
    }

    fun getPriceForFeature(featureForRewardId: Int): Int {
        // Prices come from the remote config map keyed by feature id; an absent id yields 0.
        return getAppInstance().component.rewardByEnterAppConfig.prices[featureForRewardId] ?: 0
    }

    fun getRewardForEntry(): Int {
        return getAppInstance().component.rewardByEnterAppConfig.rewardForEntry
    }

    private suspend fun startAward() {
        val prev = Calendar.getInstance()
        prev.setTimeInMillis(dateLastStart)
        val today = Calendar.getInstance()
        // номер дня с учётом года, чтобы смена месяца тоже считалась новым днём
        val prevDay = prev[Calendar.YEAR] * 1000 + prev[Calendar.DAY_OF_YEAR]
        val todayDay = today[Calendar.YEAR] * 1000 + today[Calendar.DAY_OF_YEAR]
        // Example: a last start on day 365 of year Y gives Y*1000+365, and day 1 of year Y+1 gives
        // (Y+1)*1000+1, a positive difference; a stored 0 maps to the epoch and so always credits,
        // while a clock set back gives a negative difference and no credit.
        if (todayDay - prevDay > 0) {
            // Updated in memory before changeAwardAmount so that its saveWithDateLastStart branch
            // stores the new date.
            dateLastStart = today.getTimeInMillis()
            changeAwardAmount(getRewardForEntry(), saveWithDateLastStart = true)
        }
    }

    fun getDateLastStart(): Long {
        return dateLastStart
    }

    fun setDateLastStart(value: Long) {
        dateLastStart = value
    }

    private suspend fun changeAwardAmount(amountForChange: Int, featureForRewardId: Int = 0,
                             saveWithDateLastStart: Boolean = false): Boolean  = withContext(IO) {
        try {
            Logger2.debug(TAG) { "changeAwardAmount start" }

            mutex.withLock {

                Logger2.debug(TAG) { "changeAwardAmount mutex.withLock" }

                // Example: a balance of 3 and a change of -5 give -2, so the call returns false
                // and nothing changes.
                if (awardAmount + amountForChange < 0) {

                    Logger2.debug(TAG) { "changeAwardAmount mutex.withLock return false" }

                    return@withContext false
                }
                Logger2.debug(TAG) { "changeAwardAmount mutex.withLock return true" }
                awardAmount += amountForChange

                val settings: SharedPreferences = getAppContext().getSharedPreferences(
                    SETTINGS,
                    Context.MODE_PRIVATE
                )

                val editor = settings.edit()
                editor.putInt(KEY_AWARD_AMOUNT, awardAmount)

                // Feature ids match featureIsActivated; the unlock is stored in the same edit as
                // the deduction, so both land together.
                when (featureForRewardId) {
                    1 -> {
                        s_historyDeleteActive = true;
                        editor.putBoolean(KEY_HISTORY_DELETE_ACTIVE, true);
                    }

                    2 -> {
                        s_exportImportActive = true;
                        editor.putBoolean(KEY_EXPORT_IMPORT_ACTIVE, true);
                    }

                    3 -> {
                        s_printPdfActive = true;
                        editor.putBoolean(KEY_PRINT_PDF_ACTIVE, true);
                    }

                    10 -> {
                        s_fulltextSearchActive = true;
                        editor.putBoolean(KEY_FULLTEXT_SEARCH_ACTIVE, true);
                    }

                    else -> {}
                }

                if(saveWithDateLastStart)
                    editor.putLong(KEY_DATE_LAST_START, dateLastStart)
                editor.apply()

                Logger2.debug(TAG) { "changeAwardAmount mutex.withLock return true apply" }

                return@withContext true
            }
        } catch (e: Exception) {
            // Any exception is logged and falls through to the false result below.
            Logger2.error(TAG, e) { "changeAwardAmount" }
        }

        return@withContext false
    }

    private fun roundUpToInt(value: Float): Int {
        val intPart = value.toInt()
        // Rounds positive values up: 2.3 gives 3, 2.0 stays 2; for -0.5 the integer part is 0 and
        // the fraction is not positive, so the result is 0.
        val rez = if (value - intPart > 0.0f) intPart + 1
        else intPart
        return rez
    }

    fun predictDaysToReward(featureForRewardId: Int): Int {
        val needAward = getPriceForFeature(featureForRewardId) - awardAmount
        // Example: price 10, balance 4 and daily reward 4 give 6/4 = 1.5, rounded up to 2 days;
        // when the balance already covers the price the need is zero or negative and so is the
        // result.
        return roundUpToInt(needAward.toFloat() / getRewardForEntry())
    }

}
