// Stand-in for the list library's R8-merged view listeners of its event hooks (not served under these names): only the members this app's code calls, no logic.
package listeners

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class ItemClickListener(holder: RecyclerView.ViewHolder, item: Any?, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {}
}

open class ItemLongClickListener(holder: RecyclerView.ViewHolder, item: Any?) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean = false
}

open class ItemTouchListener(holder: RecyclerView.ViewHolder, item: Any?) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = false
}
