/*
 * Exercises search by image, from the main screen through WelreRaDialog to its results, against
 * the image-search service that LocalServer runs. Each flow calls start first, which brings up the
 * server and the app's main screen and waits until welreRaParams points at that service. The open
 * helpers then wait for the dialog through awaitDialog, and the pick, search and await helpers
 * follow in that order. Pictures reach the dialog as file Uris through Robolectric's
 * activity-result shadows, and the DeviceMediaImages shadow makes them decode for real. The server
 * and dialog sit in fields so tearDown can stop and dismiss them.
 */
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
import app.welrera.ImageSelectedEvent
import app.welrera.ImageSelectedUiState
import app.welrera.WelreRaDialog
import app.welrera.WelreRaViewModel
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import imagesearch.service.ImageSearchServer
import localserver.LocalServer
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
import javax.imageio.ImageIO

/**
 * Search by image, from the main screen's button or drawer item 11 to the result list, against the
 * image-search service that runs beside the local server over the served thumbnails of the shipped
 * entries. The pictures the user picks are those thumbnails.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ImageSearchTest.DeviceMediaImages::class])
class ImageSearchTest {
    /** Robolectric's MediaStore.Images.Media.getBitmap answers a blank bitmap; a device decodes the picture. */
    @Implements(MediaStore.Images.Media::class)
    class DeviceMediaImages {
        /**
         * A static shadow of getBitmap: it opens the uri's stream and decodes it with
         * BitmapFactory, so the service receives the picture's actual pixels. A null stream
         * throws.
         */
        companion object {
            @JvmStatic
            @Implementation
            fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap? = resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        }
    }

    /**
     * Holds the blank picture; the rule deletes its folder after each test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Stays null in tests that never call start, such as the view-model test, which is why
     * tearDown uses a safe call.
     */
    private var web: LocalServer? = null
    /**
     * The service that runs beside the served files; it throws if start has not run or the server
     * has no image search.
     */
    private val service: ImageSearchServer get() = web!!.imageSearch!!
    private lateinit var app: AppRunner
    /**
     * Set by awaitDialog so tearDown can dismiss it even after a failed assertion.
     */
    private var dialog: WelreRaDialog? = null
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // Leaves the event bus, which outlives the test.
        dialog?.let { runCatching { it.dismissNow() } }
        web?.stop()
    }

    /** The entry "Appeal" (_id 2), and a picture of its served thumbnail. */
    private val entryId = 2
    private val entryName = "Appeal"
    /**
     * A path relative to the working directory, pointing at the same thumbnail the server serves
     * for this entry.
     */
    private val entryPicture = File("stubs/localserver/www/images/en/thumbnails/1102_small.png")

    /** A picture of nothing: a blank white one. */
    private val blank get() = File(tmp.root, "blank.png").also { file ->
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        // Every pixel is set to white on a 64 by 64 image; the file is rewritten each time blank
        // is read.
        for (y in 0 until 64) for (x in 0 until 64) image.setRGB(x, y, 0xFFFFFF)
        ImageIO.write(image, "png", file)
    }

    /** Starts [server] and the app, up to its main screen with the remote config that the splash fetched. */
    private fun start(server: LocalServer = LocalServer.ofProject()) {
        // The server is started before the app, so the splash can fetch its remote config from it.
        web = server.start()
        AppRunner.privacyAnswered()
        app = AppRunner().start(FirstPrepare::class.java)
        app.runToMain()
        // Waits until the app's welreRaParams carry this service's url, so every later search goes
        // to it.
        assertTrue(app.runUntil(30) { SearchUtils.getAppInstance().component.welreRaParams.serviceUrl == service.url })
    }

    private fun openFromButton(): WelreRaDialog {
        app.current.findViewById<View>(R.id.image_search).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return awaitDialog()
    }

    private fun openFromDrawer(): WelreRaDialog {
        val slider = (app.current as BaseItemListActivity).drawerSlider!!
        // Item 11 is looked up by identifier, and its listener is invoked directly with the item's
        // adapter position, as a click on it would.
        val item = slider.itemAdapter.adapterItems.first { it.identifier == 11L }
        slider.onDrawerItemClickListener!!.invoke(null, item, slider.itemAdapter.getAdapterPosition(item))
        return awaitDialog()
    }

    /** Until the dialog shows its first state and its repository has opened the token store. */
    private fun awaitDialog(): WelreRaDialog {
        val fragments = (app.current as BaseItemListActivity).supportFragmentManager
        // Ready means: resumed, the search button still GONE since no picture is chosen yet, and
        // the repository's sharedPreferences readable without throwing.
        assertTrue(app.runUntil(20) {
            val d = fragments.findFragmentByTag("WelreRaDialog") as WelreRaDialog?
            d != null && d.isResumed && view(d, R.id.searchImageButton).visibility == View.GONE &&
                runCatching { d.viewModel.repository.sharedPreferences }.isSuccess
        })
        // Looked up again after the wait and kept in dialog for tearDown.
        return (fragments.findFragmentByTag("WelreRaDialog") as WelreRaDialog).also { dialog = it }
    }

    private fun view(d: WelreRaDialog, id: Int): View = d.requireView().findViewById(id)

    /** The gallery answers with [picture], or with nothing when it is null. */
    private fun pickFromGallery(d: WelreRaDialog, picture: File?) {
        view(d, R.id.galleryButton).performClick()
        val activity = d.requireActivity()
        // The gallery is asked for a result with GET_CONTENT; receiveResult answers that very
        // request.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        // A null picture answers RESULT_CANCELED with no data; otherwise RESULT_OK with a file Uri
        // of the picture.
        shadowOf(activity).receiveResult(request, if (picture == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, picture?.let { Intent().setData(Uri.fromFile(it)) })
    }

    private fun search(d: WelreRaDialog) {
        // The search button turns visible only once a picture has been taken up, so the wait comes
        // before the click.
        assertTrue(app.runUntil(10) { view(d, R.id.searchImageButton).visibility == View.VISIBLE })
        view(d, R.id.searchImageButton).performClick()
    }

    /**
     * Empty until the result layout holds texts, which is what awaitResults polls on.
     */
    private fun results(d: WelreRaDialog): List<String> = app.texts(view(d, R.id.result_layout))

    private fun awaitResults(d: WelreRaDialog): List<String> {
        assertTrue(app.runUntil(30) { results(d).isNotEmpty() })
        return results(d)
    }

    private fun awaitError(d: WelreRaDialog): String {
        // The error view is read as soon as it becomes visible, whatever stage failed.
        val error = view(d, R.id.error_message) as TextView
        assertTrue(app.runUntil(30) { error.visibility == View.VISIBLE })
        return error.text.toString()
    }

    /**
     * The encrypted preferences where the tokens are expected to be stored.
     */
    private fun tokens() = MyApplication.getEncryptedSharedPreferences(context)

    @Test
    fun galleryPictureFromMainButtonFindsItsEntryWhichOpens() {
        start()
        val d = openFromButton()
        pickFromGallery(d, entryPicture)
        search(d)
        assertEquals(entryName, awaitResults(d)[0])
        // The token is kept in the encrypted store, not in plain auth_prefs
        val token = d.viewModel.repository.getApiKey()!!
        // The key from getApiKey must equal access_token in the encrypted store, and neither the
        // key name nor the value may appear in plain auth_prefs.
        assertEquals(token, tokens().getString("access_token", null))
        val raw = context.getSharedPreferences("auth_prefs", Context.MODE_PRIVATE).all
        assertFalse(raw.containsKey("access_token") || raw.values.contains(token))
        // The other entries' thumbnails are other colours: only this entry is listed
        val list = view(d, R.id.searchResultsRecyclerView) as RecyclerView
        assertEquals(1, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        // The article screen itself is another job's: its start is checked here.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, opened.component!!.className)
        // With -1 as the default, a missing extra fails against entryId 2.
        assertEquals(entryId, opened.getIntExtra("item_id", -1))
    }

    @Test
    fun cameraPhotoFromDrawerIsSearchedThenClosed() {
        start()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val d = openFromDrawer()
        val activity = d.requireActivity()
        view(d, R.id.photoButton).performClick()
        // The photo button asks for CAMERA alone. Robolectric shows no prompt, so the grant and
        // the result callback are both delivered by hand.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The capture intent names its output Uri. The test writes the thumbnail there, as a
        // camera would, then reports RESULT_OK with no data.
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        activity.contentResolver.openOutputStream(output)!!.use { it.write(entryPicture.readBytes()) }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
        search(d)
        assertEquals(entryName, awaitResults(d)[0])
        // The photo is kept as a single file under filesDir/search_images whose name starts with
        // JPEG_.
        assertTrue(File(context.filesDir, "search_images").list()!!.single().startsWith("JPEG_"))
        view(d, R.id.close_button).performClick()
        // isAdded turns false once the fragment's removal has run.
        assertTrue(app.runUntil(5) { !d.isAdded })
    }

    @Test
    fun rejectedUploadShowsItsHttpError() {
        start()
        // Tokens the service issues get a lifetime of 0 ms, so the upload is answered 401, which
        // the uploadImage1 string formats into the message.
        service.accessTokenLifetimeMs = 0
        val d = openFromDrawer()
        pickFromGallery(d, entryPicture)
        search(d)
        assertTrue(awaitError(d).contains(context.getString(R.string.error__image_search__uploadImage1, "401")))
    }

    @Test
    fun pictureOfNoEntryShowsNoResult() {
        start()
        val d = openFromDrawer()
        // The white picture matches no thumbnail, so the dialog shows no_result_error rather than
        // an empty list.
        pickFromGallery(d, blank)
        search(d)
        assertEquals(context.getString(R.string.no_result_error), awaitError(d))
    }

    @Test
    fun staleStoredTokensAreRenewed() {
        start()
        // commit writes synchronously, so the dialog's repository finds the stale pair when it
        // opens.
        tokens().edit().putString("access_token", "stale").putString("refresh_token", "unknown").commit()
        val d = openFromDrawer()
        pickFromGallery(d, entryPicture)
        search(d)
        assertEquals(entryName, awaitResults(d)[0])
        // By the time results show, the stored refresh token is no longer the planted one.
        assertNotEquals("unknown", tokens().getString("refresh_token", null))
    }

    @Test
    fun authReplyUnderAnotherKeyIsRefused() {
        // The shipped files, beside a service that encrypts under a key of other auth values
        start(LocalServer(File("stubs/localserver/www"), ImageSearchServer(0, "other", "values", emptyMap())))
        val d = openFromDrawer()
        pickFromGallery(d, entryPicture)
        search(d)
        // The error carries the (f2) marker, and nothing is written as access_token.
        assertTrue(awaitError(d).contains("(f2)"))
        assertNull(tokens().getString("access_token", null))
    }

    @Test
    fun resultPendingPastTheLastPollEndsInError() {
        start()
        // The service answers pending for 100 polls, more than the dialog makes, so the search
        // ends in an error containing " r4: ".
        service.pendingPolls = 100
        val d = openFromDrawer()
        pickFromGallery(d, entryPicture)
        search(d)
        assertTrue(awaitError(d).contains(" r4: "))
    }

    @Test
    fun galleryWithoutPictureShowsItsMessage() {
        start()
        val d = openFromDrawer()
        // A cancelled pick shows error_no_image_selected without any search being made.
        pickFromGallery(d, null)
        assertEquals(context.getString(R.string.error_no_image_selected), awaitError(d))
    }

    @Test
    fun aPictureThatReachesADialogNotYetClearedIsTakenUp() {
        // Built directly, with no dialog or server; handling the event makes its Uri the
        // ImageSelectedUiState straight away.
        val model = WelreRaViewModel(RuntimeEnvironment.getApplication())
        val picture = Uri.fromFile(entryPicture)
        model.handleEvent(ImageSelectedEvent(picture))
        assertEquals(ImageSelectedUiState(picture), model.uiState.value)
    }

    @Test
    fun deniedCameraPermissionShowsItsMessage() {
        start()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val d = openFromDrawer()
        view(d, R.id.photoButton).performClick()
        val asked = shadowOf(d.requireActivity()).lastRequestedPermission
        // The denial is delivered by hand, like the grant in the camera test, and ends in the same
        // no-image message as a cancelled pick.
        d.requireActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(context.getString(R.string.error_no_image_selected), awaitError(d))
    }
}
