/*
 * Defers a drawer item click: run passes the captured view, item and position to the listener and
 * drops its Boolean result.
 */
package app.drawer

import android.view.View
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import kotlin.Function3

class DrawerItemClickRunnable(@JvmField val listener: Function3<View?, IDrawerItem<*>, Int, Boolean>, @JvmField val view: View?, @JvmField val item: IDrawerItem<*>, @JvmField val position: Int) :
    Runnable {
    override fun run() {
        listener.invoke(view, item, position)
    }

}
