/*
 * Feeds the gallery pager from items, building a fresh ImageDetailFragment for each page. Only the
 * visible page is resumed, and pages that go off screen keep their saved state rather than their
 * fragments.
 */
package app.gallery

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.sylerel.medical.app.data.models.ImageInfo

/**
 * One ImageDetailFragment page per image, each given its ImageInfo as "image_info".
 */
class ImagePagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var items: List<ImageInfo> = emptyList()
        set(value) {
            // Assigning a new list refreshes the pager's count.
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Fragment {
        return ImageDetailFragment().apply {
            arguments = Bundle().apply { putParcelable("image_info", items[position]) }
        }
    }
}
