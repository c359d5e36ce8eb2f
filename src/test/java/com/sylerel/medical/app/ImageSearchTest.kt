package com.sylerel.medical.app

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.config.SearchUtils
import app.mainscreen.BaseItemListActivity
import app.welrera.WelreRaDialog
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.events.EventStartWelreRaService
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import imagesearch.service.ImageSearchServer
import localserver.LocalServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.sql.DriverManager
import java.util.Random
import java.util.zip.ZipFile
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking

/**
 * Search by image, from the main screen's button or drawer item 11 to the result list, against the
 * image-search service stand-in. Each shipped entry with a thumbnail gets a picture of its own, which
 * the service compares uploads with.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ImageSearchTest.DeviceMediaImages::class])
class ImageSearchTest {
    /** Robolectric's MediaStore.Images.Media.getBitmap answers a blank bitmap; a device decodes the picture. */
    @Implements(MediaStore.Images.Media::class)
    class DeviceMediaImages {
        companion object {
            @JvmStatic
            @Implementation
            fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap? = resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        }
    }

    @get:Rule
    val tmp = TemporaryFolder()

    private class Entry(val id: Int, val name: String, val picture: File)

    private val entries = LinkedHashMap<Int, Entry>()
    private lateinit var service: ImageSearchServer
    private var web: LocalServer? = null
    private lateinit var app: AppRunner
    private var dialog: WelreRaDialog? = null
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Leaves the event bus, which outlives the test.
        dialog?.let { runCatching { it.dismissNow() } }
        web?.stop()
        if (::service.isInitialized) service.stop()
    }

    /** The entry with the lowest entity id, and a picture like none of the entries'. */
    private val entry get() = entries.values.first()
    private val stranger get() = File(tmp.root, "stranger.png").also { picture(-1, it) }

    /**
     * Starts the service over the shipped base database's entries, the local server with a remote
     * config pointing the app at it (auth values "s1" + [soundexPart]; the service uses "s1" +
     * "part"), and the app, up to its main screen with that config applied.
     */
    private fun start(soundexPart: String = "part") {
        val db = File(tmp.root, "base.db")
        ZipFile("src/main/assets/base.zip").use { zip -> zip.getInputStream(zip.getEntry("base.db")).use { db.outputStream().use(it::copyTo) } }
        val thumbnails = tmp.newFolder("thumbnails")
        DriverManager.getConnection("jdbc:sqlite:" + db.path).use { c ->
            c.prepareStatement("SELECT _id, Name, EntityId, SmallId, Ext FROM dictionary WHERE EntityId IS NOT NULL AND SmallId <> ? ORDER BY EntityId").use { ps ->
                ps.setInt(1, 0)
                ps.executeQuery().use { rs ->
                    while (rs.next()) {
                        val file = File(thumbnails, rs.getInt(4).toString() + "_small." + rs.getString(5))
                        picture(rs.getLong(3), file)
                        entries[rs.getInt(3)] = Entry(rs.getInt(1), rs.getString(2), file)
                    }
                }
            }
        }
        service = ImageSearchServer(0, "s1", "part", ImageSearchServer.entryImagesFromBaseDb(db, thumbnails))
        service.start()
        val www = File(tmp.root, "www")
        File("stubs/localserver/www").copyRecursively(www)
        val config = JSONObject(File(www, "remote_config.json").readText())
            .put("show_button_search_by_image", true)
            .put("auth_service_soundex1", "s1")
            .put("auth_service_soundexpart", soundexPart)
            .put("features_search_by_image_service_params", JSONObject()
                .put("service_url", service.url).put("interval_for_get_result_ms", 20).put("threshold", 0.9).toString())
        File(www, "remote_config.json").writeText(config.toString())
        web = LocalServer(www).start()
        AppRunner.privacyAnswered()
        app = AppRunner().start(FirstPrepare::class.java)
        app.runToMain()
        // The app applies its remote config in its ads setup, after the consent steps (other
        // jobs); here its own config step runs directly.
        Thread { runBlocking { SearchUtils.getAppInstance().component.fetchAndApply() } }.start()
        assertTrue(app.runUntil(30) { SearchUtils.getAppInstance().component.welreRaParams.serviceUrl == service.url })
    }

    /** 64x64 grey blocks drawn from [seed]. */
    private fun picture(seed: Long, file: File) {
        val random = Random(seed)
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        for (block in 0 until 16) {
            val grey = random.nextInt(256)
            for (y in 0 until 16) for (x in 0 until 16) image.setRGB(block % 4 * 16 + x, block / 4 * 16 + y, grey * 0x10101)
        }
        ImageIO.write(image, "png", file)
    }

    private fun openFromButton(): WelreRaDialog {
        app.current.findViewById<View>(R.id.image_search).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return awaitDialog()
    }

    private fun openFromDrawer(): WelreRaDialog {
        val slider = (app.current as BaseItemListActivity).drawerSlider!!
        val item = slider.itemAdapter.adapterItems.first { it.identifier == 11L }
        slider.onDrawerItemClickListener!!.invoke(null, item, slider.itemAdapter.getAdapterPosition(item))
        return awaitDialog()
    }

    /** Until the dialog shows its first state and its repository has opened the token store. */
    private fun awaitDialog(): WelreRaDialog {
        val fragments = (app.current as BaseItemListActivity).supportFragmentManager
        assertTrue(app.runUntil(20) {
            val d = fragments.findFragmentByTag("WelreRaDialog") as WelreRaDialog?
            d != null && d.isResumed && view(d, R.id.searchImageButton).visibility == View.GONE &&
                runCatching { d.viewModel.repository.sharedPreferences }.isSuccess
        })
        return (fragments.findFragmentByTag("WelreRaDialog") as WelreRaDialog).also { dialog = it }
    }

    private fun view(d: WelreRaDialog, id: Int): View = d.requireView().findViewById(id)

    /** The gallery answers with [picture], or with nothing when it is null. */
    private fun pickFromGallery(d: WelreRaDialog, picture: File?) {
        view(d, R.id.galleryButton).performClick()
        val activity = d.requireActivity()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        shadowOf(activity).receiveResult(request, if (picture == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, picture?.let { Intent().setData(Uri.fromFile(it)) })
    }

    private fun search(d: WelreRaDialog) {
        assertTrue(app.runUntil(10) { view(d, R.id.searchImageButton).visibility == View.VISIBLE })
        view(d, R.id.searchImageButton).performClick()
    }

    private fun results(d: WelreRaDialog): List<String> = app.texts(view(d, R.id.result_layout))

    private fun awaitResults(d: WelreRaDialog): List<String> {
        assertTrue(app.runUntil(30) { results(d).isNotEmpty() })
        return results(d)
    }

    private fun awaitError(d: WelreRaDialog): String {
        val error = view(d, R.id.error_message) as TextView
        assertTrue(app.runUntil(30) { error.visibility == View.VISIBLE })
        return error.text.toString()
    }

    private fun tokens() = MyApplication.getEncryptedSharedPreferences(context)

    @Test
    fun galleryPictureFromMainButtonFindsItsEntryWhichOpens() {
        start()
        val d = openFromButton()
        pickFromGallery(d, entry.picture)
        search(d)
        val shown = awaitResults(d)
        assertEquals(entry.name, shown[0])
        assertTrue(shown.none { text -> entries.values.any { it !== entry && it.name == text } })
        view(d, R.id.searchResultsRecyclerView).let { (it as RecyclerView).getChildAt(0).performClick() }
        // The article screen itself is another job's: its start is checked here.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, opened.component!!.className)
        assertEquals(entry.id, opened.getIntExtra("item_id", -1))
    }

    @Test
    fun cameraPhotoFromDrawerIsSearchedThenClosed() {
        start()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val d = openFromDrawer()
        val activity = d.requireActivity()
        view(d, R.id.photoButton).performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        activity.contentResolver.openOutputStream(output)!!.use { it.write(entry.picture.readBytes()) }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
        search(d)
        assertEquals(entry.name, awaitResults(d)[0])
        assertTrue(File(context.filesDir, "search_images").list()!!.single().startsWith("JPEG_"))
        view(d, R.id.close_button).performClick()
        assertTrue(app.runUntil(5) { !d.isAdded })
    }

    @Test
    fun tokensPersistEncryptedInAuthPrefs() {
        start()
        val d = openFromDrawer()
        pickFromGallery(d, entry.picture)
        search(d)
        awaitResults(d)
        val token = d.viewModel.repository.getApiKey()!!
        assertEquals(token, tokens().getString("access_token", null))
        val raw = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE).all
        assertFalse(raw.containsKey("access_token") || raw.values.contains(token))
    }

    @Test
    fun rejectedUploadShowsItsHttpErrorAndRetryFinds() {
        start()
        service.accessTokenLifetimeMs = 0
        val d = openFromDrawer()
        pickFromGallery(d, entry.picture)
        search(d)
        assertTrue(awaitError(d).contains(context.getString(R.string.error__image_search__uploadImage1, "401")))
        service.accessTokenLifetimeMs = 600_000
        SearchUtils.getDefaultScheduler().postSticky(EventStartWelreRaService())
        assertEquals(entry.name, awaitResults(d)[0])
    }

    @Test
    fun pictureOfNoEntryShowsNoResult() {
        start()
        val d = openFromDrawer()
        pickFromGallery(d, stranger)
        search(d)
        assertEquals(context.getString(R.string.no_result_error), awaitError(d))
    }

    @Test
    fun staleStoredTokensAreRenewed() {
        start()
        tokens().edit().putString("access_token", "stale").putString("refresh_token", "unknown").commit()
        val d = openFromDrawer()
        pickFromGallery(d, entry.picture)
        search(d)
        assertEquals(entry.name, awaitResults(d)[0])
        assertNotEquals("unknown", tokens().getString("refresh_token", null))
    }

    @Test
    fun authReplyUnderAnotherKeyIsRefused() {
        start(soundexPart = "other")
        val d = openFromDrawer()
        pickFromGallery(d, entry.picture)
        search(d)
        assertTrue(awaitError(d).contains("(f2)"))
        assertNull(tokens().getString("access_token", null))
    }

    @Test
    fun resultPendingPastTheLastPollEndsInError() {
        start()
        service.pendingPolls = 100
        val d = openFromDrawer()
        pickFromGallery(d, entry.picture)
        search(d)
        assertTrue(awaitError(d).contains(" r4: "))
    }

    @Test
    fun galleryWithoutPictureShowsItsMessage() {
        start()
        val d = openFromDrawer()
        pickFromGallery(d, null)
        assertEquals(context.getString(R.string.error_no_image_selected), awaitError(d))
    }

    @Test
    fun deniedCameraPermissionShowsItsMessage() {
        start()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val d = openFromDrawer()
        view(d, R.id.photoButton).performClick()
        val asked = shadowOf(d.requireActivity()).lastRequestedPermission
        d.requireActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(context.getString(R.string.error_no_image_selected), awaitError(d))
    }
}
