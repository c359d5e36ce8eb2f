package com.sylerel.medical.app.ui.deeplinks

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.log.Logger2
import callbacks.DeferredAction
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

/**
 * Opened by a link to the deep-link host. The dynamic link, or else the intent's own URI, picks
 * the screen to start; DeferredAction kind 6 does the routing and finishes this activity.
 */
class DeepLinkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val route = DeferredAction(intent, this, 6)
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener(this) { data -> route(data) }
            .addOnFailureListener(this) { e ->
                Logger2.error(TAG, e) { "getDynamicLink: onFailure" }
                route(null)
            }
    }

    companion object {
        private const val TAG = "DeepLinkActivity"
    }
}
