/*
 * Holds the link preview state as LiveData, so observers receive results posted from background
 * work.
 */
package app.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class LinkPreviewViewModel(application: Application) : AndroidViewModel(application) {

    val previewResult = MutableLiveData<StateLinkPreview>()
}
