/*
 * Builds the About screen in code rather than from a layout: a vertical list of TextViews inside a
 * ScrollView, in the language LocaleHelper sets. If StaticData is not loaded, the activity
 * restarts the app at the splash screen instead of building anything. sendFeedback is static, so
 * it can open the feedback dialog without an instance of this screen.
 */
package com.sylerel.medical.app.ui.aboutscreen

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.about.AboutClickListener
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import core.getAppInstance
import ui.DialogHelper

/**
 * The About screen: feedback, privacy policy, rate, share and the open source licences. Each row
 * is a title and a summary, and AboutClickListener gets the index of the view tapped.
 */
class AboutActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun sendFeedback(activity: Activity) {
            DialogHelper.showFeedbackDialog(
                activity,
                activity.getString(R.string.feedback),
                activity.getString(R.string.long_text_feedback),
                "about",
                activity.getString(R.string.send)
            )
        }
    }

    /**
     * Wraps the base context with the saved language so every string lookup on this screen uses
     * it.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate is still called before leaving, as Android requires, and then the app
        // restarts to the splash screen.
        if (!StaticData.isLoaded) {
            super.onCreate(savedInstanceState)
            getAppInstance().restartToSplash(this)
            return
        }
        StaticData.load(this, true)
        super.onCreate(savedInstanceState)
        title = getString(R.string.menu_about)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val rows = LinearLayout(this)
        rows.orientation = LinearLayout.VERTICAL
        // Nine strings as title and summary pairs, with the licences entry as a lone title at
        // index 8, so even indices are titles.
        val texts = intArrayOf(
            R.string.feedback, R.string.long_text_feedback,
            R.string.privacy, R.string.about_privacy_summary,
            R.string.menu_rate, R.string.about_rate_summary,
            R.string.menu_share, R.string.about_share_summary,
            R.string.about_licenses
        )
        // density converts dp to pixels: 16 dp at density 2.0 gives 32 px of side padding.
        val dp = resources.displayMetrics.density
        for ((index, text) in texts.withIndex()) {
            val view = TextView(this)
            view.setText(text)
            // Titles are larger; the summary sits close under its title.
            view.textSize = if (index % 2 == 0) 18f else 14f
            val top = if (index % 2 == 0) 16 else 2
            view.setPadding((16 * dp).toInt(), (top * dp).toInt(), (16 * dp).toInt(), 0)
            // The listener gets the row's index in texts, so reordering this array changes what
            // each row does.
            view.setOnClickListener(AboutClickListener(this, index))
            rows.addView(view)
        }
        val scroll = ScrollView(this)
        scroll.addView(rows)
        setContentView(scroll)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The action-bar Up arrow behaves like Back.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
