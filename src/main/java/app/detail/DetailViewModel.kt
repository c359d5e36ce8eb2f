package app.detail

import androidx.lifecycle.ViewModel
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.data.models.VideoInfo
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow

class DetailViewModel : ViewModel() {
    val detailState = MutableStateFlow(Detail())
    /**
     * Same object as detailState, not a read-only view.
     */
    val detailFlow = detailState

    /**
     * Replay 1 with DROP_OLDEST means emit never suspends, and a new collector gets the latest
     * list.
     */
    val videoLinks = MutableSharedFlow<List<VideoInfo>>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val sharedVideoLinks = videoLinks.asSharedFlow()
}
