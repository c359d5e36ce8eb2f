package ads

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sylerel.medical.app.callbacks.ActivityCallback
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.splashscreen.UpdateResult

/**
 * The splash's view of the base data: DownloadSuccess when the shipped data is there to be
 * installed, UpToDate when StaticData.MAIN_FILE is installed already.
 */
class AdsViewModel(application: Application) : AndroidViewModel(application) {

    val folderLiveData: LiveData<UpdateResult> = MutableLiveData(
        if (StaticData.MAIN_FILE.file.exists()) UpdateResult.UpToDate else UpdateResult.DownloadSuccess
    )

    /**
     * Hands the update result on to the callback. There is no premium reminder to show at start,
     * so it answers false.
     */
    fun remindActivatePremiumAfterStart(callback: ActivityCallback): Boolean {
        callback.value = folderLiveData.value
        return false
    }
}
