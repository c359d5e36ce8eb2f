/*
 * Sends a PreferenceActivity's content views, menu inflater, title and lifecycle calls to an
 * AppCompatDelegate. The delegate is created lazily on first use, which is onCreate, and each
 * override forwards the matching call so the delegate's decor and action bar keep up with the
 * activity.
 */
package settings

import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceActivity
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate

/**
 * A PreferenceActivity that hands its content and lifecycle to an AppCompatDelegate, so it gets
 * the AppCompat action bar. The theme must be an AppCompat theme with an action bar.
 */
@Suppress("deprecation")
abstract class BaseSettingsActivity : PreferenceActivity() {

    val delegate: AppCompatDelegate by lazy { AppCompatDelegate.create(this, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installViewFactory must run before super.onCreate, which may inflate views, so AppCompat
        // widgets are used from the very first inflation.
        delegate.installViewFactory()
        // The delegate is set up before the platform activity, so its window decor is ready by the
        // time content is set.
        delegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after the platform's onPostCreate, so the delegate finishes its decor only once the
        // activity is built.
        delegate.onPostCreate(savedInstanceState)
    }

    override fun getMenuInflater(): MenuInflater = delegate.menuInflater

    override fun setContentView(layoutResID: Int) {
        // Content goes through the delegate so it lands inside AppCompat's decor, under its action
        // bar; the platform setContentView would skip that decor.
        delegate.setContentView(layoutResID)
    }

    override fun setContentView(view: View) {
        delegate.setContentView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        delegate.setContentView(view, params)
    }

    override fun addContentView(view: View, params: ViewGroup.LayoutParams) {
        delegate.addContentView(view, params)
    }

    override fun onPostResume() {
        super.onPostResume()
        delegate.onPostResume()
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Keeps the AppCompat action bar's title in step with the activity title.
        delegate.setTitle(title)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroy()
    }

    override fun invalidateOptionsMenu() {
        // Only the delegate rebuilds the menu; the platform's invalidateOptionsMenu is not called.
        delegate.invalidateOptionsMenu()
    }
}
