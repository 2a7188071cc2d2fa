/*
 * Handles a tap on a drawer sub-item by opening the place list for that child's title and type,
 * taken from activity.menuItems. If the list is already the current destination, the fragment on
 * screen gets the new arguments and reloads in place; otherwise the nav controller navigates to
 * the list with them. The drawer is closed in both cases.
 */
package app.navigation

import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.torvano.citymap.MainActivity
import com.torvano.citymap.R
import com.torvano.citymap.ui.places.PlaceListFragment
import androidx.navigation.Navigation

class DrawerChildClickListener(val activity: MainActivity) : ExpandableListView.OnChildClickListener{
    override fun onChildClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        val args = Bundle()
        args.putString("title", activity.menuItems.get(groupPosition).child?.get(childPosition)?.title)
        args.putString("type", activity.menuItems.get(groupPosition).child?.get(childPosition)?.type )
        val navController = Navigation.findNavController(activity, R.id.nav_host_fragment)
        if (navController.currentDestination?.id == R.id.nav_list) {
            // The cast assumes the primary navigation fragment is a PlaceListFragment; reusing it
            // avoids pushing a second list onto the back stack.
            val frag = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment as PlaceListFragment
            frag.arguments = args
            frag.loadPlaces()
        } else {
            navController.navigate(R.id.nav_list, args, null)
        }

        activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
            GravityCompat.START)
        // False reports the child click as not consumed by this listener.
        return false
    }
}
