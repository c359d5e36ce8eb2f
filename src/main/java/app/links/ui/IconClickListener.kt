/*
 * Handles clicks for views that pass it a target object and a mode: mode 12 closes the target
 * dialog, modes 15 and 16 flip the favourite of the holder's bound title, and any other mode does
 * nothing.
 */
package app.links.ui

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.sylerel.medical.app.R
import com.sylerel.medical.app.data.models.Favorite
import app.welrera.CloseEvent
import app.welrera.WelreRaDialog

/**
 * Click listener shared by several app views; [mode] picks the action. Mode 12 closes the
 * search-by-image dialog; modes 15 (TitleRowHolder) and 16 (TitleCardHolder) toggle the favourite of
 * the holder's title.
 */
class IconClickListener(
    private val target: Any,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            12 -> {
                // The cast alone smart-casts target for the next two lines; a target of another
                // type throws ClassCastException.
                target as WelreRaDialog
                // The view model gets the close event before the dialog is dismissed.
                target.viewModel.handleEvent(CloseEvent)
                target.dismiss()
            }
            // title!! throws if the holder has not been bound yet.
            15 -> toggle((target as TitleRowHolder).title!!.id, target.iconView)
            16 -> toggle((target as TitleCardHolder).title!!.id, target.iconView)
        }
    }

    private fun toggle(id: Int, icon: ImageView) {
        // A true result from toggleFavorite means the title is now a favourite; it picks the on
        // icon and the added toast.
        val added = Favorite.toggleFavorite(id, icon.context)
        icon.setImageResource(if (added) R.drawable.ic_on else R.drawable.ic_off)
        Toast.makeText(icon.context, if (added) R.string.favorite_added else R.string.favorite_removed, Toast.LENGTH_SHORT).show()
    }
}
