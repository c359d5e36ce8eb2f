/*
 * Shows a full-screen dialog for searching by image: the user picks a gallery image or takes a
 * photo, starts a search, and sees progress, results or an error. Views change only in response to
 * WelreRaViewModel's stateFlow. Taps and activity results go to listener and handler objects
 * holding this dialog, and sticky greenrobot EventBus events from
 * SearchUtils.getDefaultScheduler() feed start and failure events into the view model.
 * onViewCreated assigns the view model's repository before its state collector starts.
 */
package app.welrera

import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.SearchUtils
import app.imagesearch.WelreRaRepository
import app.links.ui.IconClickListener
import com.bumptech.glide.Glide
import com.sylerel.medical.app.R
import com.sylerel.medical.app.events.EventErrorMessageWelreRaService
import com.sylerel.medical.app.events.EventStartWelreRaService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.log.Logger2
import java.io.File

class WelreRaDialog : DialogFragment() {

    /**
     * Starts with an empty list in onCreateView and is refilled each time ResultsUiState arrives.
     */
    private lateinit var resultsAdapter: SearchResultsAdapter
    /**
     * viewModels() scopes the view model to this fragment, so its state outlives configuration
     * changes such as rotation, which reinflates a layout chosen by orientation.
     */
    val viewModel: WelreRaViewModel by viewModels()

    private lateinit var imageView: ImageView
    private lateinit var pickImageButton: Button
    private lateinit var capturePhotoButton: Button
    private lateinit var welreRaButton: Button
    private lateinit var searchResultsRecyclerView: RecyclerView
    private lateinit var resultLayout: ViewGroup
    private lateinit var errorMessage: TextView
    private lateinit var progressLayout: ViewGroup

    /** Where the camera writes the photo being taken. */
    var photoUri: Uri? = null

    companion object {
        /**
         * Only names the file from the current time in milliseconds; the file itself is not
         * created here, but the search_images directory under internal storage is made first when
         * missing.
         */
        private fun createImageFile(fragment: WelreRaDialog): File {
            val storageDir = File(fragment.requireContext().filesDir, "search_images")

            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }

            return File(
                storageDir,
                "JPEG_${System.currentTimeMillis()}.jpg"
            )
        }
    }

    /**
     * Launchers are registered in field initializers because the Activity Result API requires
     * registration before the fragment is created; TakePicture reports only whether the photo was
     * saved.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture(), ActivityResultHandler(this, 0))

    val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent(), io.bidmachine.media3.exoplayer.trackselection.DelegatingCallback(this, 7))

    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(this, 1))

    /**
     * Opens the camera on a new file under search_images, shared through the app's FileProvider.
     */
    fun takePhoto() {
        val context = requireContext()
        // getUriForFile needs a FileProvider declared with this authority and a path covering
        // filesDir/search_images, or it throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", createImageFile(this))
        // Stored before launching because TakePicture's result carries no Uri of its own.
        photoUri = uri
        cameraLauncher.launch(uri)
    }

    /**
     * Shared by the initial, image-selected, closed and empty states; it leaves the image
     * untouched and only ever disables capturePhotoButton, on devices with no camera.
     */
    private fun resetViews() {
        val hasCamera = requireContext().packageManager
            .hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY)
        if (!hasCamera) {
            capturePhotoButton.isEnabled = false
        }
        errorMessage.visibility = View.GONE
        welreRaButton.visibility = View.GONE
        resultLayout.visibility = View.GONE
        progressLayout.visibility = View.GONE
        // Hidden but re-enabled, so the button is usable when ImageSelectedUiState shows it again.
        welreRaButton.isEnabled = true
    }

    /**
     * The placeholder is set first, so a null Uri leaves the search icon, and Glide's asynchronous
     * load of a real Uri replaces it when done.
     */
    private fun showSelectedImage(uri: Uri?) {
        imageView.setImageResource(R.drawable.ic_search_icon)
        uri?.let {
            Glide.with(requireActivity()).load(it).into(imageView)
        }
    }

    /**
     * Sticky delivery hands over a failure posted before registration, and removing it at once
     * keeps a later registration from getting it again. BACKGROUND mode runs this off the main
     * thread, so handleEvent runs there.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun eventErrorMessageWelreRaServiceHandler(event: EventErrorMessageWelreRaService) {

        Logger2.log("WelreRaDialog", SearchLogMessages.errorEvent)
        SearchUtils.getDefaultScheduler().removeStickyEvent(EventErrorMessageWelreRaService::class.java)
        viewModel.handleEvent(SearchFailedEvent(event.message))
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun eventStartWelreRaServiceHandler(event: EventStartWelreRaService) {

        Logger2.log("WelreRaDialog", SearchLogMessages.startEvent)
        SearchUtils.getDefaultScheduler().removeStickyEvent(EventStartWelreRaService::class.java)
        // The session restart runs on IO in the dialog's lifecycleScope, while StartSearchEvent
        // goes to the view model straight away without waiting for it.
        lifecycleScope.launch(Dispatchers.IO) {
            SearchHelper.isStopSession = false
            SearchHandler.restartSession()
        }
        viewModel.handleEvent(StartSearchEvent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Registering here delivers any pending sticky start or error events as soon as
        // registration completes, which can be before onViewCreated has run.
        SearchUtils.getDefaultScheduler().register(this)
        // Both layouts are searched with the same ids below, so each must contain every one of
        // them.
        val layout = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            R.layout.dialog_search_by_image_landscape else R.layout.dialog_search_by_image

        val view = inflater.inflate(layout, container, false)

        imageView = view.findViewById(R.id.imageSearch)
        pickImageButton = view.findViewById<Button>(R.id.galleryButton).apply {
            SearchUtils.setSafeOnClickListener(this, 300, PickImageClickListener(
                this@WelreRaDialog,
                0
            )) }

        capturePhotoButton = view.findViewById<Button>(R.id.photoButton)
            .apply { SearchUtils.setSafeOnClickListener(this, 300, PickImageClickListener(this@WelreRaDialog, 1)) }

        welreRaButton = view.findViewById<Button>(R.id.searchImageButton)
            .apply { SearchUtils.setSafeOnClickListener(this, 300, SearchImageClickListener(this@WelreRaDialog)) }
        resultsAdapter = SearchResultsAdapter(ArrayList())
        searchResultsRecyclerView = view.findViewById(R.id.searchResultsRecyclerView)
        resultLayout = view.findViewById(R.id.result_layout)
        errorMessage = view.findViewById(R.id.error_message)
        progressLayout = view.findViewById(R.id.progressbar_layout)
        view.findViewById<View>(R.id.close_button).setOnClickListener(IconClickListener(this, 12))

        return view
    }

    override fun onDestroy() {
        SearchUtils.getDefaultScheduler().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new repository is built on each view creation and replaces the one the view model
        // held.
        viewModel.repository = WelreRaRepository(requireActivity(), Dispatchers.IO, Dispatchers.Default)

        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
        // Stretches the dialog window to the full display size.
        dialog?.window?.setLayout(width, height)

        // The block runs only while the view is resumed and is suspended otherwise; stateFlow
        // always holds the latest state, so the screen catches up after resume, though
        // intermediate states can be skipped.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed() {
            viewModel.stateFlow.collect { state ->
                when (state) {
                    is InitialUiState -> {
                        resetViews()
                    }

                    is LoadingUiState -> {
                        progressLayout.visibility = View.VISIBLE
                        errorMessage.visibility = View.GONE
                        resultLayout.visibility = View.GONE
                    }

                    is ImageSelectedUiState -> {
                        resetViews()
                        showSelectedImage(state.imageUri)
                        welreRaButton.visibility = View.VISIBLE
                    }

                    is ResultsUiState -> {
                        progressLayout.visibility = View.GONE
                        errorMessage.visibility = View.GONE
                        welreRaButton.visibility = View.GONE
                        resultLayout.visibility = View.VISIBLE
                        resultsAdapter.setSearchResults(state.results)
                        state.imageUri?.let { uri ->
                            imageView.setImageURI(uri)
                        }
                    }

                    is ErrorUiState -> {
                        progressLayout.visibility = View.GONE
                        resultLayout.visibility = View.GONE
                        errorMessage.visibility = View.VISIBLE
                        welreRaButton.visibility = View.GONE
                        errorMessage.text = state.error
                    }

                    is ClosedUiState -> {
                        // ClosedUiState and EmptyUiState look the same as the initial state on
                        // screen.
                        resetViews()
                    }

                    is EmptyUiState -> {
                        resetViews()
                    }
                }
            }
        }

        // Runs before the collector above, which does not start until the view is resumed, so the
        // adapter is attached before the first ResultsUiState.
        searchResultsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        searchResultsRecyclerView.adapter = resultsAdapter
    }
}
