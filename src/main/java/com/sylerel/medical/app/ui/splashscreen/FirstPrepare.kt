/*
 * Runs the startup step that waits on two asynchronous sources, folder data from AdsViewModel and
 * zip data from FirstPrepareViewModel. Their latest values are merged into one Pair of
 * UpdateResult and Boolean through a MediatorLiveData. Notification extras may switch the language
 * first. For each combined pair, the observer calls remindActivatePremiumAfterStart and then runs
 * two handlers in order on one ActivityCallback: the first reacts to the pair, and the second
 * reacts to the reminder result. Depending on the case, each handler migrates, continues to the
 * main screen, restarts to splash or reports a missing main file.
 */
package com.sylerel.medical.app.ui.splashscreen

import android.os.Bundle

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider

import com.sylerel.medical.app.R
import com.sylerel.medical.app.callbacks.ActivityCallback
import com.sylerel.medical.app.data.models.StaticData

import java.util.function.BiConsumer

import ads.AdsViewModel
import core.getAppInstance
import app.imagesearch.LogMessage
import app.language.SplitInstallActivity
import app.language.FirstPrepareViewModel
import app.log.Logger2
import mainscreen.MainScreenObserver
import app.zip.CombineAndPostTask
import app.zip.PairFactory
import zip.ZipSlot
import zip.ZipSourceObserver

class FirstPrepare : SplitInstallActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A notification that carries lang_code changes the language before the view models are
        // created. The getString default stands in for a missing key, so notificationLang is not
        // null in practice.
        intent.extras?.let { bundle ->
            if (bundle.containsKey("lang_code")) {
                val notificationLang = bundle.getString("lang_code", StaticData.DEFAULT_LANG)
                Logger2.log("FindChangeLang", LogMessage(notificationLang, 7))
                pageName = bundle.getString("page_internal_url", "")
                StaticData.setLanguage(this, notificationLang!!)
            }
        }
        // Both view models are scoped to this activity through ViewModelProvider(this), so they
        // survive configuration changes.
        val provider = ViewModelProvider(this)
        billingViewModel = provider.get(AdsViewModel::class.java)
        firstPrepareViewModel = provider.get(FirstPrepareViewModel::class.java)
        val liveDataForFolder = billingViewModel.folderLiveData
        val liveDataZip = firstPrepareViewModel.zipLiveData

        // Emits a pair of the latest values of both sources
        val zipFunction = PairFactory
        val combinedDataWrap = MediatorLiveData<Pair<UpdateResult, Boolean>?>()
        val firstSlot = ZipSlot()
        val secondSlot = ZipSlot()
        val combineTask = CombineAndPostTask(firstSlot, secondSlot, zipFunction, combinedDataWrap)
        // The indices 0 and 1 tie the folder source to firstSlot and the zip source to secondSlot;
        // CombineAndPostTask reads both slots to build the pair it posts.
        combinedDataWrap.addSource(liveDataForFolder, ZipSourceObserver(firstSlot, combineTask, 0))
        combinedDataWrap.addSource(liveDataZip, ZipSourceObserver(secondSlot, combineTask, 1))

        // Observing with this activity as the lifecycle owner delivers pairs only while the
        // activity is started.
        combinedDataWrap.observe(this, MainScreenObserver { p ->
            val updateOnceZipFile: BiConsumer<Pair<UpdateResult, Boolean>?, ActivityCallback> = BiConsumer zip@{ pair, callback ->
                val updateResult = pair!!.first
                val releaseContract = pair.second
                if (updateResult == UpdateResult.DownloadSuccess) {
                    getAppInstance().prepareSystem(callback, getString(R.string.begin_download_install_modules), Runnable {
                        firstPrepareViewModel.initiateMigrate()
                        if (!releaseContract) {
                            getAppInstance().restartToSplash(callback.act)
                            return@Runnable
                        }
                        getAppInstance().continueToMain(callback)
                    })
                } else if (updateResult == UpdateResult.DownloadError) {
                    if (releaseContract) {
                        getAppInstance().prepareSystem(callback, null) {
                            getAppInstance().continueToMain(callback)
                        }
                    } else {
                        getAppInstance().onDownloadError(callback, StaticData.MAIN_FILE)
                    }
                } else if (updateResult == UpdateResult.UpToDate) {
                    if (!releaseContract) return@zip
                    getAppInstance().prepareSystem(callback, null) {
                        getAppInstance().continueToMain(callback)
                    }
                } else if (updateResult == UpdateResult.DoesNotExist) {
                    val file = StaticData.MAIN_FILE
                    if (file.file.exists()) {
                        if (releaseContract) {
                            getAppInstance().prepareSystem(callback, null) {
                                getAppInstance().continueToMain(callback)
                            }
                        }
                    } else {
                        getAppInstance().onDownloadError(callback, file)
                    }
                }
            }

            // Acts only when the reminder returned true, reading the update result from
            // callback.value. DownloadSuccess migrates and continues, and UpToDate continues.
            // Every other result continues if the main file exists, and otherwise shows an error
            // built as download message, file name, finish message.
            val versionFreezePremiumTrial: BiConsumer<Boolean, ActivityCallback> = BiConsumer zip@{ u, callback ->
                if (!u) {
                    return@zip
                }
                val activity: FirstPrepare = callback.act as FirstPrepare
                val updateResult = callback.value
                val firstPrepareActivity = activity
                if (updateResult == UpdateResult.DownloadSuccess) {
                    firstPrepareViewModel.initiateMigrate()
                    getAppInstance().continueToMain(callback)
                    return@zip
                }
                if (updateResult == UpdateResult.DownloadError) {
                    val file = StaticData.MAIN_FILE
                    if (file.file.exists()) {
                        getAppInstance().continueToMain(callback)
                    } else {
                        getAppInstance().showError(callback, StringBuilder()
                            .append(firstPrepareActivity.getString(R.string.error_message_download))
                            .append(file.fileName)
                            .append(firstPrepareActivity.getString(R.string.message_error_finish))
                            .toString())
                    }
                    return@zip
                }
                if (updateResult == UpdateResult.UpToDate) {
                    getAppInstance().continueToMain(callback)
                    return@zip
                }
                val file = StaticData.MAIN_FILE
                if (file.file.exists()) {
                    getAppInstance().continueToMain(callback)
                } else {
                    getAppInstance().showError(callback, StringBuilder()
                        .append(firstPrepareActivity.getString(R.string.error_message_download))
                        .append(file.fileName)
                        .append(firstPrepareActivity.getString(R.string.message_error_finish))
                        .toString()
                    )
                }
            }

            // One callback is shared by both handlers; the reminder call runs before either
            // handler, and its result gates the second one.
            val callback = ActivityCallback(this, StaticData.INT3)
            val u = billingViewModel.remindActivatePremiumAfterStart(callback)

            updateOnceZipFile.accept(p, callback)
            versionFreezePremiumTrial.accept(u, callback)
        })
    }

    /**
     * Both fields are assigned in onCreate before the observer is registered, so the handlers can
     * rely on them.
     */
    lateinit var billingViewModel: AdsViewModel
    lateinit var firstPrepareViewModel: FirstPrepareViewModel
}
