/*
 * Serves UploadLambda's search by holding the access token, building a Retrofit ApiService lazily,
 * shrinking and uploading an image, polling a task's outcome and mapping the returned scores to
 * Title records. The token is loaded from encrypted SharedPreferences in a background coroutine at
 * construction. It is replaced through WelreRaAuthManager when none is held or a refresh is
 * forced. The activity is held weakly, and every step needing its resources goes through
 * requireActivity.
 */
package app.imagesearch

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import app.config.SearchUtils
import app.log.Logger2
import com.sylerel.medical.app.R
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.data.models.Title
import com.sylerel.medical.app.ui.features.search_by_images.AuthenticationException
import com.sylerel.medical.app.ui.features.search_by_images.ResultTaskException
import com.sylerel.medical.app.ui.features.search_by_images.network.ApiService
import com.sylerel.medical.app.ui.features.search_by_images.network.UploadResponse
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WelreRaRepository(
    activity: FragmentActivity,
    val ioDispatcher: CoroutineDispatcher,
    private val computeDispatcher: CoroutineDispatcher
) {

    /**
     * This reference is weak so the repository does not keep a finished activity alive;
     * requireActivity turns a cleared reference into IllegalStateException.
     */
    private val activityRef = WeakReference(activity)


    lateinit var sharedPreferences: SharedPreferences
    var accessToken: String? = null

    /**
     * This block runs asynchronously, so right after construction accessToken can still be null
     * and sharedPreferences unset; saveTokens needs this coroutine to have finished first.
     */
    init {
        CoroutineScope(ioDispatcher).launch {
            sharedPreferences = MyApplication.getEncryptedSharedPreferences(activity)
            accessToken = sharedPreferences.getString("access_token", null)
        }
    }

    /**
     * The JvmName keeps the generated getter from clashing with the explicit getApiService() on
     * the JVM; the base URL is read from welreRaParams on first use only.
     */
    @get:JvmName("lazyApiService") private val apiService: ApiService by lazy {
        val retrofit = Retrofit.Builder()
            .baseUrl(SearchUtils.getAppInstance().component.welreRaParams.serviceUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        retrofit.create(ApiService::class.java)
    }

    fun getApiService(): ApiService = apiService

    /**
     * This updates the in-memory token that getAuthHeader returns and persists both tokens.
     */
    private fun saveTokens(accessToken: String, refreshToken: String) {
        this.accessToken = accessToken
        val editor = sharedPreferences.edit()
        editor.putString("access_token", accessToken)
        editor.putString("refresh_token", refreshToken)
        editor.apply()
    }

    /**
     * This asks for the task's state until it is neither PENDING nor FAILURE. With the defaults
     * (5000 ms, max 5), the waits after each PENDING are 5, 10, 15, 20, 25 and 30 s. After the
     * sixth PENDING, attempt is 6, the loop check 6 <= 5 fails and r4 is thrown. The codes r1 to
     * r4 tell which exit was taken.
     */
    suspend fun pollResult(taskId: String, authHeader: String): Any {
        var attempt = 0
        do {
            val resultResponse = getApiService().getResult(
                authHeader,
                taskId
            ).execute()
            if (!resultResponse.isSuccessful) {
                throw ResultTaskException(
                    requireActivity().getString(R.string.error__image_search__message_connection) +
                            " r3: " + taskId + " - " + resultResponse.code()
                )
            }
            val body = resultResponse.body()
            if (body == null) {
                throw ResultTaskException(
                    requireActivity().getString(R.string.error__image_search__message_connection) +
                            " r1: " + taskId
                )
            }
            // Any state other than FAILURE or PENDING counts as finished, and body.result is
            // returned as is.
            when (body.state) {
                "FAILURE" -> throw ResultTaskException(
                    body.info
                        ?: (requireActivity().getString(R.string.error__image_search__message_connection) +
                                " r2: " + taskId)
                )
                "PENDING" -> {
                    // Each further wait is longer than the one before
                    attempt++
                    delay(SearchUtils.getAppInstance().component.welreRaParams.intervalForGetResultMs * attempt)
                }
                else -> return body.result
            }
        } while (attempt <= SearchUtils.getAppInstance().component.welreRaParams.maxCountGetResult)

        throw ResultTaskException(
            requireActivity().getString(R.string.error__image_search__message_connection) +
                    " r4: " + taskId
        )
    }

    /**
     * This keeps scores at or above threshold, highest first and at most topN, storing each score
     * as text in its Title's definition. With threshold 0.6, {"12": 0.9, "7": 0.5, "30": 0.75}
     * gives Titles 12 and 30 with definitions "0.9" and "0.75".
     */
    @Suppress("UNCHECKED_CAST")
    fun buildTitleList(fullMap: Any): ArrayList<Title> {
        val topN = SearchUtils.getAppInstance().component.welreRaParams.topN
        val map = fullMap as Map<String, Number>
        val threshold = SearchUtils.getAppInstance().component.welreRaParams.threshold
        val filtered = map.filter { it.value.toDouble() >= threshold }
            .toList()
            .sortedByDescending { it.second.toDouble() }
            .take(topN)

        val arrayList = ArrayList(filtered.map { (id, value) ->
            val title = RepoItems.getTitleByEntityId(id.toInt())
            title.definition = value.toDouble().toString()
            title
        })

        // Titles with id -1 are dropped after lookup, so the list can be shorter than topN even
        // when enough scores pass.
        return ArrayList(arrayList.filter { it.id != -1 })
    }

    suspend fun uploadImage(authHeader: String, imageUri: Uri): Response<UploadResponse> {
        val activity = requireActivity()
        val file = compressImage(activity, imageUri)
        val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        // The image goes out as a JPEG multipart part named file.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return getApiService().uploadImage(authHeader, body)
    }

    suspend fun compressImage(activity: Activity, uri: Uri): File {
        val bitmap = MediaStore.Images.Media.getBitmap(activity.contentResolver, uri)
        // This fits the longer side to 300 px and keeps the aspect ratio: 1200x800 gives 300x200,
        // and 800x1200 gives 200x300. A square 600x600 has ratio 1, which is not above 1, and
        // gives 300x300. Images no larger than 300 on both sides pass through unscaled.
        val resizedBitmap = if (bitmap.width > 300 || bitmap.height > 300) {
            val maxDimension = 300
            val aspectRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
            val newWidth = if (aspectRatio > 1) maxDimension else (maxDimension * aspectRatio).toInt()
            val newHeight = if (aspectRatio > 1) (maxDimension / aspectRatio).toInt() else maxDimension
            withContext(computeDispatcher) {
                Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
            }
        } else {
            bitmap
        }

        // Each call writes to the same cache file name, so each upload overwrites the previous
        // one.
        val file = File(activity.cacheDir, "compressed_image.jpg")
        FileOutputStream(file).use { outputStream ->
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            outputStream.flush()
        }

        return file
    }

    /**
     * This returns a Bearer header from the held token unless forceRefresh is set or no token is
     * held; otherwise it refreshes through WelreRaAuthManager.
     */
    suspend fun getAuthHeader(forceRefresh: Boolean): String {
        val currentToken = accessToken
        if (currentToken != null && !forceRefresh) {
            return "Bearer $currentToken"
        }

        @Suppress("LocalVariableName")
        val TAG = "WelreRaRepository"
        Logger2.debug(TAG, AuthLogMessage.START_GET_TOKEN)
        // Yields the error message of a failed refresh, or null on success
        val error = withContext(ioDispatcher) {
            var errorMessage: String? = null
            WelreRaAuthManager(
                ioDispatcher,
                requireActivity(),
                OkHttpClient()
            )
                .refreshTokens(
                    null,
                    object : WelreRaAuthManager.OnTokensListener {
                        override fun onError(error: String?, withLogout: Boolean) {
                            errorMessage = error
                        }

                        override fun onResult(
                            name: String?,
                            accessToken: String,
                            refreshToken: String
                        ) {
                            // Storing the new tokens also sets the accessToken field read on the
                            // final return line.
                            saveTokens(accessToken, refreshToken)
                        }
                    }
                )
            errorMessage
        }
        // A message passed to onError becomes an AuthenticationException, which UploadLambda turns
        // into ErrorState.
        if (error != null) {
            throw AuthenticationException(error)
        }
        return "Bearer $accessToken"
    }

    /**
     * Runs one search for [imageUri] and reports its progress into [caller]. The header comes from
     * getAuthHeader, so [accessToken] is not read here.
     */
    suspend fun uploadWithToken(
        accessToken: String?,
        caller: MutableStateFlow<SearchState>,
        imageUri: Uri
    ) {
        UploadLambda(caller, this, imageUri)()
    }

    /** The access token in use, or null before one is loaded or issued. */
    fun getApiKey(): String? = accessToken

    fun requireActivity(): Activity = activityRef.get()
        ?: throw IllegalStateException("WelreRaRepository $this not attached to an activity.")
}
