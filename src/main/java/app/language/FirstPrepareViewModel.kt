/*
 * Starts the splash loading once, when the view model is created, in viewModelScope, so it is
 * cancelled if the view model is cleared. The steps run strictly in sequence, and the splash can
 * move on while the config and links are still loading.
 */
package app.language

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.SearchUtils
import app.log.Logger2
import kotlinx.coroutines.launch

/**
 * Loads the static data, the remote config and the links catalogue for the splash; zipLiveData turns true once the
 * static data is loaded.
 */
class FirstPrepareViewModel(application: Application) : AndroidViewModel(application) {

    private val zip = MutableLiveData<Boolean>()
    val zipLiveData: LiveData<Boolean> get() = zip

    init {
        viewModelScope.launch {
            InitStaticDataCoroutine(this@FirstPrepareViewModel).execute()
            // Set on the main thread, since viewModelScope runs on Main. Observers get true before
            // the config and links load.
            zip.value = true
            // The remote values first: the catalogue's address is one of them
            SearchUtils.getAppInstance().component.fetchAndApply()
            LoadLinksCoroutine(getApplication()).execute()
        }
    }

    /**
     * Closes the database helper before new data is installed over the old, so that the install
     * step can move the user's lists over from the old database.
     */
    fun initiateMigrate() {
        Logger2.log("SplitMsg") { "initiateMigrate" }
        SearchUtils.installSplitCompat()
    }
}
