/*
 * Holds the current Detail as a StateFlow and the latest video link list as a replaying
 * SharedFlow; loadVideoLinks fills both through LoadVideoLinksLambda on the IO dispatcher.
 */
package app.detail

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.data.models.VideoInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class DetailViewModel : ViewModel() {
    val detailState = MutableStateFlow(Detail())
    val detailFlow = detailState

    /**
     * Replay 1 with DROP_OLDEST means emit never suspends and a late collector still gets the
     * latest list.
     */
    val videoLinks = MutableSharedFlow<List<VideoInfo>>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val sharedVideoLinks = videoLinks.asSharedFlow()

    /**
     * Loads the entry named by the extras, then its video links, off the main thread.
     */
    fun loadVideoLinks(dataIntent: Bundle) {
        viewModelScope.launch(Dispatchers.IO, block = LoadVideoLinksLambda(dataIntent, this))
    }
}
