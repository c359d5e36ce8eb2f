/*
 * Static helpers the app calls by short names. x checks a purchase signature, t, u and v run the
 * award dialog and the About rows, and q, l and w fill error-reporting hooks with bodies that do
 * nothing. No state changes between calls.
 */
package io.sentry.config

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import app.config.SearchUtils
import app.log.Logger2
import app.mainscreen.storePageUrl
import app.premium.dialog.PurchaseDialog
import com.sylerel.medical.app.R
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import java.io.IOException
import ui.dialogs.ErrorNotifier

/**
 * App statics: the purchase signature check, the award dialog, and the About screen's rate and
 * share rows.
 */
object a_2 {

    private const val TAG = "Security"

    /**
     * The app's base64 Play public key. None is set, so no signature verifies and every purchase
     * fails the check.
     */
    private val BASE_64_ENCODED_PUBLIC_KEY: String? = null

    /**
     * True only if [signature] is a valid SHA1withRSA signature of [signedData] under the app's
     * public key.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun x(signedData: String?, signature: String?): Boolean {
        val key = BASE_64_ENCODED_PUBLIC_KEY
        // Null or empty input is refused before any crypto work, so a missing key ends here with
        // false rather than with an exception.
        if (signedData.isNullOrEmpty() || signature.isNullOrEmpty() || key.isNullOrEmpty()) {
            Logger2.warn(TAG) { "Purchase verification failed: missing data or key." }
            return false
        }
        return try {
            // The key is decoded from base64 as an X.509 SubjectPublicKeyInfo and turned into an
            // RSA PublicKey.
            val publicKey = java.security.KeyFactory.getInstance("RSA")
                .generatePublic(java.security.spec.X509EncodedKeySpec(android.util.Base64.decode(key, android.util.Base64.DEFAULT)))
            val verifier = java.security.Signature.getInstance("SHA1withRSA")
            verifier.initVerify(publicKey)
            // Kotlin's toByteArray defaults to UTF-8, so the signature must have been made over
            // the UTF-8 bytes of the data.
            verifier.update(signedData.toByteArray())
            verifier.verify(android.util.Base64.decode(signature, android.util.Base64.DEFAULT))
        } catch (e: java.security.GeneralSecurityException) {
            // Bad key material or an unavailable algorithm reaches the caller as an IOException,
            // while bad base64, below, returns false instead.
            throw IOException("Invalid key or signature", e)
        } catch (e: IllegalArgumentException) {
            // Base64.decode throws IllegalArgumentException on malformed input, whether it comes
            // from the key or from the signature.
            Logger2.warn(TAG) { "Base64 decoding failed." }
            false
        }
    }

    /** Shows the award ("coins") dialog. */
    @JvmStatic
    fun t(fragmentManager: FragmentManager) {
        // The tag lets the fragment manager find this dialog again.
        PurchaseDialog().show(fragmentManager, "award_dialog")
    }


    /** Opens the app's page in the store; without a store app the failure shows as a toast. */
    @JvmStatic
    fun u(activity: Activity) {
        // ACTION_VIEW on the store URL leaves the choice of app to the system.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(storePageUrl(activity)))
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            // ActivityNotFoundException, or any other failure to start, ends in a toast instead of
            // a crash.
            ErrorNotifier.showToast(activity, SearchUtils.getErrorMessage(e))
        }
    }

    /** Shares the app, as the drawer's share item does. */
    @JvmStatic
    fun v(activity: Activity) {
        // The share is counted before the share sheet opens, so it is tracked even if the user
        // then cancels.
        TrackerUtils.shareApp()
        SearchUtils.shareText(
            activity,
            SearchUtils.getAppInstance().component.dialogStringsStore.getString(R.string.good_app)
        )
    }

    /** The error-reporting SDK's non-null check: hands the value back. */
    @JvmStatic
    fun <T> q(value: T, message: String?): T = value

    /** The error-reporting SDK's name for a view: none. */
    @JvmStatic
    fun l(view: android.view.View): String? = null

    /** The error-reporting SDK's fatal-error rethrow: nothing is rethrown. */
    @JvmStatic
    fun w(error: Throwable) {}
}
