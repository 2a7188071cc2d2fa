/*
 * Passes the tapped row's position, read from its view tag, to the adapter's click handler.
 */
package app.navigation.places

import android.view.View

class HomePlaceClickListener(val adapter: HomePlaceListAdapter) : View.OnClickListener{
    override fun onClick(v: View?) {
        adapter.clickHandler.onItemClick(v?.tag as Int)
    }
}
