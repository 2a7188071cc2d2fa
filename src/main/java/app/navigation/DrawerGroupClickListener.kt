/*
 * Handles a tap on a top-level drawer entry. An entry with children is left to ExpandableListView
 * to expand or collapse. A leaf is matched by its title, ignoring case: "map" may step back toward
 * home, and the privacy, share, rate and more-apps entries launch outside intents. Any other leaf
 * title opens the place list with that entry's title and type, reusing the list fragment when it
 * is already shown. The drawer closes after any leaf action.
 */
package app.navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.torvano.citymap.MainActivity
import com.torvano.citymap.R
import com.torvano.citymap.ui.places.PlaceListFragment
import androidx.navigation.Navigation

class DrawerGroupClickListener(val activity: MainActivity) : ExpandableListView.OnGroupClickListener{
    override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
        // Groups with sub-items only expand; the drawer stays open
        if (activity.menuItems[groupPosition].child == null || activity.menuItems[groupPosition].child!!.isEmpty()){
            // Looked up once so that both the map branch and the default branch can use it.
            val navController = Navigation.findNavController(activity, R.id.nav_host_fragment)
            // When the compared id already equals R.id.nav_home nothing is called; any other value
            // runs navController.navigateUp().
            if (activity.menuItems[groupPosition].title.equals("map", true)) {
                if (navController.currentDestination?.id == R.id.nav_home) {
                } else {
                    navController.navigateUp()
                }
            } else if (activity.menuItems[groupPosition].title.equals("privacy policy", true)) {
                // A failure to start the browser is printed and ignored, so the drawer still
                // closes afterward.
                try {
                    val uri =
                        Uri.parse("https://privacy.example/citymap")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (activity.menuItems[groupPosition].title.equals("share", true)) {
                try {
                    // ACTION_SEND with type text/plain lets the chooser offer any app that accepts
                    // plain text; the subject and body travel as extras.
                    val sharingIntent = Intent()
                    sharingIntent.action = Intent.ACTION_SEND
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "CityMap")
                    sharingIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Hey guys, Find out nearest places like Atm, Bank, Health, Food, Transport, Petrol Pump, Liquor Store with just one click with open/close status. App Link: https://play.google.com/store/apps/details?id=com.example.citymap"
                    )
                    sharingIntent.type = "text/plain"
                    activity.startActivity(
                        Intent.createChooser(
                            sharingIntent,
                            "Send to friends"
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (activity.menuItems[groupPosition].title.equals("Rate App On Store", true)) {

                // The market: scheme targets the store app directly. If no activity can handle it,
                // ActivityNotFoundException sends the same details page over https instead.
                val applicationId: String = activity.packageName ?: "com.example.citymap"
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$applicationId")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$applicationId")
                        )
                    )
                }
            } else if (activity.menuItems[groupPosition].title.equals("More Apps", true)) {
                // Opens the developer page; like the other external launches, any exception is
                // only printed.
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Any other leaf title is treated as a place category and passed as title and
                // type, the same way DrawerChildClickListener passes a child's fields.
                val args = Bundle()
                args.putString("title", activity.menuItems.get(groupPosition).title)
                args.putString("type", activity.menuItems.get(groupPosition).type)
                if (navController.currentDestination?.id == R.id.nav_list) {
                    val frag = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment as PlaceListFragment
                    frag.arguments = args
                    frag.loadPlaces()
                } else {
                    navController.navigate(R.id.nav_list, args, null)
                }
            }
            activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(
                GravityCompat.START)
        }
        // Returning false leaves the click unconsumed, so ExpandableListView still expands or
        // collapses groups that have children.
        return false
    }
}
