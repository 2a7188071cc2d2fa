package app.navigation.places

import android.view.View

class PlaceClickListener2(private val adapter : PlaceListAdapter2) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The tag is set in onBindViewHolder and always holds the row position.
        val position = view?.tag as Int
        adapter.clickHandler.onItemClick(position)
    }
}
