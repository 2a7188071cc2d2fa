/*
 * Forwards a tap on a place row to the adapter's click handler, using the position stored in the
 * view's tag.
 */
package app.navigation.places

import android.view.View

class PlaceClickListener(private val adapter : PlaceListAdapter) : View.OnClickListener {
    override fun onClick(view: View?) {
        val position = view?.tag as Int
        adapter.clickHandler.onItemClick(position)
    }
}
