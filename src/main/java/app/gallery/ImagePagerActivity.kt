/*
 * Sets up a full-screen image pager for one item. It restores locale and split context, ensures
 * static data is loaded or restarts at the splash screen, queries the image provider for the
 * item's rows, and turns each row into an ImageInfo for the pager adapter. While resumed, it is
 * registered on the shared event scheduler so that subclasses can react to ShowNextAdsEvent.
 */
package app.gallery

import com.sylerel.medical.app.R
import android.content.ContentUris
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.config.ShowNextAdsEvent
import app.config.SearchUtils
import app.provider.ImageContract
import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.data.models.ImageInfo
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses may override onShowAds; the menu, home-button and base-context handling are final.
 */
abstract class ImagePagerActivity : AppCompatActivity() {
    var pagerAdapter: ImagePagerAdapter? = null

    /**
     * The locale is applied before the split install so that split resources are read under the
     * wrapped context.
     */
    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
        // Необходимо указать при использовании Play Core Library
        SplitCompat.installActivity(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The static data is loaded before super.onCreate so that isLoaded is already settled when
        // the branch below reads it.
        StaticData.load(this, false);

        super.onCreate(savedInstanceState)


        // Without static data no layout is set; the app is sent back to the splash screen, and the
        // !! throws if SearchUtils has no app instance.
        if (!StaticData.isLoaded) {
            val appContext = MyApplication.appContext
            SearchUtils.getAppInstance()!!.restartToSplash(this)

        } else {

            // Связываем макет активити с кодом
            setContentView(R.layout.activity_imagepager)

            val toolbar: Toolbar? = findViewById(R.id.toolbar)

            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            // The activity needs extras; an intent without any throws here. Extras without item_id
            // leave the pager with no adapter.
            val extras = intent.extras!!
            if (extras.containsKey("item_id")) {
                val itemId = extras.getInt("item_id")

                val adapter = ImagePagerAdapter(supportFragmentManager)
                val context = baseContext
                val imageInfoList = ArrayList<ImageInfo>()
                // the id is offset in int arithmetic before it is widened to a long
                val images = ContentUris.withAppendedId(ImageContract.URI, (100000000 - 81542 + itemId).toLong())
                // The row id is 99918458 plus itemId, so itemId 3 queries id 99918461. A null
                // cursor throws, and use closes the cursor even if reading fails.
                val cursor = context.contentResolver.query(images, null, null, null, null)!!
                cursor.use {
                    // An empty cursor skips the loop, and the adapter gets an empty list.
                    if (it.moveToFirst()) {
                        do {
                            val imageInfo = ImageInfo()
                            // getColumnIndex returns -1 for a column the provider lacks, so a
                            // missing column makes getString fail.
                            imageInfo.url = it.getString(it.getColumnIndex("urlSmall"));
                            imageInfo.source= it.getString(it.getColumnIndex("urlFull"));
                            imageInfo.description= it.getString(it.getColumnIndex("urlDescription"));

                            // When module assets are off, the local asset prefix in the URL is
                            // swapped for the remote base from Detail.imageBase; other URLs are
                            // unchanged.
                            if (!StaticData.module_assets) {
                                imageInfo.url = imageInfo.url.replace("file:///android_asset/m", Detail.imageBase("https://cdn.example/buckets236"))
                            }
                            imageInfoList.add(imageInfo)

                        } while (it.moveToNext())
                    }
                }
                adapter.items = imageInfoList
                pagerAdapter = adapter

                // A layout without a pager view keeps the adapter in pagerAdapter but shows
                // nothing.
                val viewPager :ViewPager?  = findViewById<ViewPager>(R.id.pager)

                if (viewPager != null) {
                    viewPager.adapter = pagerAdapter
                }
            }
        }


    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            supportFinishAfterTransition()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * This call is paired with the register in onResume, so events reach the activity only while
     * it is resumed.
     */
    override fun onPause() {
        SearchUtils.defaultScheduler.unregister(this)

        super.onPause()
    }

    /**
     * The empty default runs on a background thread, so an override must switch to the main thread
     * before touching views.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    open fun onShowAds(event: ShowNextAdsEvent) {
    }
    override fun onResume() {
        super.onResume()

        SearchUtils.defaultScheduler.register(this)
    }

}
