/*
 * Plays a four-step image animation while a service unzips a language module's database, and opens
 * ItemsListActivity only after both have finished. Two volatile flags gate the hand-off: the
 * animation chain sets animationsFinished and UnzipStatusReceiver sets installFinished. Both sides
 * call openItemsListIfReady, so whichever completes last navigates. The chain moves forward
 * through onAnimationEnd, which maps each finished animation to the next animationStep and calls
 * advanceAnimation. The split-install listener is registered from onResume to onPause and the
 * unzip receiver from onStart to onStop, and onDestroy detaches the listeners of all six
 * animations.
 */
package app.language

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.adapter.async.ReceiverCompat
import app.common.DelayedRunnable
import app.config.SearchUtils
import app.imagesearch.LogMessage
import app.log.LazySplitManager
import app.log.Logger2
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.unzip.UnzipAndCopyDatabaseService
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.sylerel.medical.app.ui.common.circleprogress.CircleProgress
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class SplitInstallActivity : AppCompatActivity(), Animation.AnimationListener {

    var firstAnimation: Animation? = null
    var secondAnimation: Animation? = null
    var slideLeftAnimation: Animation? = null
    var slideRightAnimation: Animation? = null
    var slideInAnimation: Animation? = null
    var fadeAnimation: Animation? = null
    var firstImage: ImageView? = null
    var secondImage: ImageView? = null
    var thirdImage: ImageView? = null
    var fourthImage: ImageView? = null
    var fifthImage: ImageView? = null

    /**
     * Half of the navigation gate: openItemsListIfReady does nothing until this and
     * installFinished are both true.
     */
    @Volatile
    var animationsFinished = false
    /**
     * Set by UnzipStatusReceiver on status 2, and also on status 3, the error-dialog case.
     */
    @Volatile
    var installFinished = false

    var progressView: CircleProgress? = null
    var statusText: TextView? = null
    lateinit var manager: SplitInstallManager
    /**
     * Matched in onActivityResult; results with any other request code go to the superclass.
     */
    val installRequestCode = 1
    /**
     * Selects the branch advanceAnimation runs, from 1 to 4. The method increments it afterwards,
     * and onAnimationEnd overwrites it before each later step.
     */
    var animationStep = 1
    /**
     * Passed to ItemsListActivity as the page_name extra.
     */
    var pageName = ""

    /**
     * Nulled in onDestroy, which runs after onStop has unregistered it.
     */
    var unzipStatusReceiver: UnzipStatusReceiver? = UnzipStatusReceiver(this)
    val splitStateListener = SplitInstallStateListener(this)

    /**
     * Wraps the base context with LocaleHelper before SplitCompat installs into this activity, so
     * the recreate() in startUnzipForLanguage applies the locale again.
     */
    final override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
        SplitCompat.installActivity(this)
    }

    /**
     * Runs the step named by animationStep. Step 1 starts the first, second and fade animations.
     * Step 2 slides the first three images left by 100 dp, for example -200 px at density 2, and
     * already marks the animations finished. Steps 3 and 4 slide the fourth and fifth images in
     * from 2000 px. Each animation built in steps 2 to 4 keeps its end position and reports back
     * to onAnimationEnd.
     */
    fun advanceAnimation() {
        if (animationStep == 1) {
            applyDefaultDuration(firstAnimation)
            applyDefaultDuration(secondAnimation)
            firstImage!!.startAnimation(firstAnimation)
            secondImage!!.startAnimation(secondAnimation)
            fourthImage!!.startAnimation(fadeAnimation)
            fifthImage!!.startAnimation(fadeAnimation)
        }
        if (animationStep == 2) {
            val toXDelta = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -100f, resources.displayMetrics)
            val animation = TranslateAnimation(0f, toXDelta, 0f, 0f)
            // Set to 300 ms, then cut to 100 ms by applyDefaultDuration whenever the launch count
            // is positive.
            animation.duration = 300
            applyDefaultDuration(animation)
            animation.fillAfter = true
            animation.setAnimationListener(this)
            slideLeftAnimation = animation
            firstImage!!.startAnimation(slideLeftAnimation)
            secondImage!!.startAnimation(slideLeftAnimation)
            thirdImage!!.startAnimation(slideLeftAnimation)
            animationsFinished = true
        }
        if (animationStep == 3) {
            val toXDelta = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -15f, resources.displayMetrics)
            // Negating the -15 dp value gives a positive end offset, for example +30 px at density
            // 2, so the image stops slightly right of its layout position.
            val animation = TranslateAnimation(2000f, -toXDelta, 0f, 0f)
            animation.duration = 300
            applyDefaultDuration(animation)
            animation.fillAfter = true
            animation.setAnimationListener(this)
            slideInAnimation = animation
            fourthImage!!.alpha = 1f
            fourthImage!!.startAnimation(slideInAnimation)
        }
        if (animationStep == 4) {
            val toXDelta = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -15f, resources.displayMetrics)
            val animation = TranslateAnimation(2000f, -toXDelta, 0f, 0f)
            animation.duration = 300
            applyDefaultDuration(animation)
            animation.fillAfter = true
            animation.setAnimationListener(this)
            slideRightAnimation = animation
            fifthImage!!.alpha = 1f
            fifthImage!!.startAnimation(slideRightAnimation)
        }
        animationStep++
    }

    /**
     * Does nothing until both flags are true. It then starts ItemsListActivity with pageName,
     * launches incrementLaunchCountCoroutine on lifecycleScope and finishes this activity.
     */
    fun openItemsListIfReady() {
        if (animationsFinished && installFinished) {
            Logger2.info("SplitMsg", DebugLogMessage.INSTANCE_START)
            Logger2.info("SplitMsg", DebugLogMessage.INSTANCE_END)

            val pageName = this.pageName
            val intent = Intent(this, ItemsListActivity::class.java)
            intent.putExtra("page_name", pageName)
            startActivity(intent)

            lifecycleScope.launch {
                incrementLaunchCountCoroutine(this@SplitInstallActivity)
            }
            finish()
        }
    }

    /**
     * Compares the language ids of the stored language and languageCode, not the raw codes. When
     * they match, module_assets records whether the assets module is installed; with offline
     * images off, the name checked is "empty". The unzip service is then started without full-text
     * search, and any exception from starting it is logged. When the ids differ, the activity is
     * recreated.
     */
    fun startUnzipForLanguage(languageCode: String) {
        Logger2.info("SplitMsg", LanguageLoadLogMessage(languageCode, 3))
        val langCode = StaticData.lang
        if (SearchUtils.getLanguageId(langCode) == SearchUtils.getLanguageId(languageCode)) {
            val moduleName: String
            if (StaticData.images_offline) {
                moduleName = getString(R.string.module_assets_name, languageCode)
            } else {
                moduleName = "empty"
            }
            StaticData.module_assets = manager.installedModules.contains(moduleName)
            Logger2.debug("SplitMsg", InstalledModulesLogMessage(languageCode, this))
            try {
                val context = baseContext
                val intent = Intent(context, UnzipAndCopyDatabaseService::class.java)
                intent.action = "com.sylerel.medical.app.data.unzip.action.ACTION_START_UNZIP"
                intent.putExtra("withFulltextSearch", false)
                context.startService(intent)
            } catch (e: Exception) {
                Logger2.error("SplitMsg", e, InstallLogMessage.UNZIP_FAILED)
            }
        } else {
            Logger2.info("SplitMsg", InstallLogMessage.RECREATE)
            recreate()
        }
    }

    /**
     * Runs on the main thread, immediately if already there. Because Handler() binds to the
     * calling thread's looper, DelayedRunnable with argument 1 is posted on the main looper 4 s
     * after the toast appears.
     */
    fun showToast(text: String) {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            Logger2.info("SplitMsg", LogMessage(text, 10))
            Toast.makeText(this@SplitInstallActivity, text, Toast.LENGTH_LONG).show()
            Handler().postDelayed(DelayedRunnable(this@SplitInstallActivity, 1), 4000L)
        }
    }

    /**
     * Can be called from a background thread, because the views are updated in a main-thread
     * coroutine. A view that was not found is left untouched.
     */
    fun updateProgressUi(progress: Int, text: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            Logger2.info("SplitMsg") { "updateProgressUpdate progress=$progress, text=$text" }
            progressView?.let {
                it.visibility = View.VISIBLE
                it.setProgress(progress)
            }
            statusText?.let {
                it.visibility = View.VISIBLE
                it.text = text
            }
        }
    }

    /**
     * For installRequestCode only a cancelled result is handled. If the stored language is still
     * not installed, a toast is shown; otherwise clearLangsAndModulesCoroutine runs. Other result
     * codes for this request are ignored.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == installRequestCode) {
            if (resultCode == RESULT_CANCELED) {
                if (!manager.installedLanguages.contains(StaticData.lang)) {
                    showToast("The user cancelled module installation")
                } else {
                    lifecycleScope.launch { clearLangsAndModulesCoroutine(this@SplitInstallActivity) }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Matches the finished animation by identity: the first animation leads to step 2, slide left
     * to step 3 and slide in to step 4. The end of slide right completes the chain. The second and
     * fade animations end without effect.
     */
    final override fun onAnimationEnd(animation: Animation) {
        if (animation === firstAnimation) {
            animationStep = 2
            advanceAnimation()
        }
        if (animation === slideLeftAnimation) {
            animationStep = 3
            advanceAnimation()
        }
        if (animation === slideInAnimation) {
            animationStep = 4
            advanceAnimation()
        }
        if (animation === slideRightAnimation) {
            animationsFinished = true
            openItemsListIfReady()
        }
    }

    final override fun onAnimationRepeat(animation: Animation) {
        // no-op
    }

    final override fun onAnimationStart(animation: Animation) {
        // no-op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StaticData.load(this, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_split_install)

        firstImage = findViewById<ImageView>(R.id.activityItemFirstImageView)
        secondImage = findViewById<ImageView>(R.id.activityItemSecondImageView)
        thirdImage = findViewById<ImageView>(R.id.activityItemThirdImageView)
        fourthImage = findViewById<ImageView>(R.id.activityItemFourthImageView)
        fifthImage = findViewById<ImageView>(R.id.activityItemFifthImageView)
        progressView = findViewById<CircleProgress>(R.id.progress_circle)
        statusText = findViewById<TextView>(R.id.progress_text_view)

        manager = LazySplitManager.getManager()

        // Deferred until the activity is resumed, which is after onResume has registered the split
        // listener.
        lifecycleScope.launchWhenResumed { initAnimationsCoroutine(this@SplitInstallActivity) }
    }

    /**
     * Clearing the listeners keeps animations that are still running from calling onAnimationEnd
     * on a destroyed activity.
     */
    final override fun onDestroy() {
        super.onDestroy()
        Logger2.debug("FirstPrepareBase", DebugLogMessage.INSTANCE_DESTROY)
        unzipStatusReceiver = null

        firstAnimation?.setAnimationListener(null)
        firstAnimation = null

        secondAnimation?.setAnimationListener(null)
        secondAnimation = null

        slideLeftAnimation?.setAnimationListener(null)
        slideLeftAnimation = null

        slideRightAnimation?.setAnimationListener(null)
        slideRightAnimation = null

        slideInAnimation?.setAnimationListener(null)
        slideInAnimation = null

        fadeAnimation?.setAnimationListener(null)
        fadeAnimation = null
    }

    final override fun onPause() {
        manager.unregisterListener(splitStateListener)
        super.onPause()
    }

    /**
     * Paired with onPause, so split-install state changes reach the activity only while it is
     * resumed.
     */
    final override fun onResume() {
        manager.registerListener(splitStateListener)
        super.onResume()
    }

    /**
     * Paired with onStop. On API 33 and above the receiver is registered through ReceiverCompat;
     * below that, ContextCompat registers it as not exported.
     */
    final override fun onStart() {
        super.onStart()
        val filter = IntentFilter()
        filter.addAction("com.sylerel.medical.app.data.unzip.action.STATUS")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            ReceiverCompat.register(this, unzipStatusReceiver, filter)
        else
            ContextCompat.registerReceiver(this, unzipStatusReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    final override fun onStop() {
        unregisterReceiver(unzipStatusReceiver)
        super.onStop()
    }

    companion object {
        const val INITIAL_STATE = 0

        @JvmStatic
        fun applyDefaultDuration(animation: Animation?) {
            // A positive launch count caps each duration at 100 ms; otherwise the duration set
            // by the caller is kept.
            if (StaticData.getLaunchCount() > 0) {
                animation!!.duration = 100L
            }
        }
    }
}
