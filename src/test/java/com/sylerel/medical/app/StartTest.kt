/*
 * Runs the app data's first install. StartTest boots from FirstPrepare and follows the unzip
 * service's broadcasts until the main list shows an entry. InstallErrorTest starts the service on
 * its own, with an AssetManager shadow whose base zip is not a zip, and expects an error and no
 * data file. Both collect broadcasts through recordStatuses, which appends (process_status,
 * progress) pairs in arrival order.
 */
package com.sylerel.medical.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.unzip.UnzipAndCopyDatabaseService
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowArscAssetManager14
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.ByteArrayInputStream
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val statuses = ArrayList<Pair<Int, Int>>()

    @Test
    fun installsTheDataWithProgressThenTheMainListShowsTheEntries() {
        // Registered before the app starts, so that the first broadcasts are not missed.
        recordStatuses(statuses)
        val app = AppRunner().start(FirstPrepare::class.java)
        // Affidavit is an entry from the installed data, so seeing it shows the data was read and
        // not just that the list opened.
        assertTrue(app.runUntil(30) { it.current is ItemsListActivity && "Affidavit" in it.texts() })
        assertTrue(StaticData.MAIN_FILE.file.exists())
        // The splash showed the install's step in its status
        val splash = app.activities.first() as FirstPrepare
        assertEquals(splash.getString(R.string.install_status_installing), splash.statusText!!.text.toString())
        // A run such as (PROGRESS, 42), (DONE, 100) passes: at least one progress between 1 and
        // 99, with DONE and 100 as the last broadcast.
        assertTrue(statuses.any { it.first == UnzipAndCopyDatabaseService.STATUS_PROGRESS && it.second in 1..99 })
        assertEquals(UnzipAndCopyDatabaseService.STATUS_DONE to 100, statuses.last())
    }
}

/**
 * In its own class (so its own process): an earlier install in the same process would stand. The
 * app's assets hold a damaged base zip here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InstallErrorTest.DamagedBaseZip::class])
class InstallErrorTest {
    private val statuses = ArrayList<Pair<Int, Int>>()

    @Test
    fun aDamagedZipReportsAnErrorAndInstallsNothing() {
        recordStatuses(statuses)
        // The runner only advances time here; no activity is started.
        val app = AppRunner()
        Robolectric.buildService(UnzipAndCopyDatabaseService::class.java, Intent(UnzipAndCopyDatabaseService.ACTION_START_UNZIP))
            .create().startCommand(0, 1)
        assertTrue(app.runUntil(10) { statuses.any { it.first == UnzipAndCopyDatabaseService.STATUS_ERROR } })
        assertFalse(statuses.any { it.first == UnzipAndCopyDatabaseService.STATUS_DONE })
        // The failure leaves no main file behind.
        assertFalse(StaticData.MAIN_FILE.file.exists())
    }

    /** The app's assets, except that the base zip is not a zip. */
    @Implements(AssetManager::class)
    class DamagedBaseZip : ShadowArscAssetManager14() {
        @RealObject
        private lateinit var assets: AssetManager

        @Implementation
        fun open(fileName: String, accessMode: Int): InputStream =
            if (fileName == UnzipAndCopyDatabaseService.ZIP_NAME) ByteArrayInputStream("not a zip".toByteArray())
            else reflector(Open::class.java, assets).open(fileName, accessMode)

        @ForType(AssetManager::class)
        interface Open {
            @Direct
            fun open(fileName: String, accessMode: Int): InputStream
        }
    }
}

/** Records the install's STATUS broadcasts into [statuses], as (process_status, progress). */
private fun recordStatuses(statuses: MutableList<Pair<Int, Int>>) {
    // Registered on the application and never unregistered, so the receiver hears every status
    // broadcast for the rest of the test. RECEIVER_NOT_EXPORTED limits it to broadcasts from
    // inside the app.
    RuntimeEnvironment.getApplication().registerReceiver(object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as 0 for the status and -1 for the progress.
            statuses += intent.getIntExtra("process_status", 0) to intent.getIntExtra("progress", -1)
        }
    }, IntentFilter(UnzipAndCopyDatabaseService.ACTION_STATUS), Context.RECEIVER_NOT_EXPORTED)
}
