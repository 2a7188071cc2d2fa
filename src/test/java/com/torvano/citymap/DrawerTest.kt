/*
 * Checks the main screen's navigation drawer: row icons and group arrows, expanding a group,
 * moving between the map and the place list, link rows that start other apps, the header's version
 * and mail, and the up button. Rows are found by their text among the menu list's visible
 * children. Started intents are read from the activity's shadow, and the setup clears those the
 * launch already started, so each test sees only its own.
 */
package com.torvano.citymap

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.torvano.citymap.ui.home.HomeFragment
import com.torvano.citymap.ui.places.PlaceListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @get:Rule
    val places = AppRun.PlacesRule()
    private lateinit var main: MainActivity

    @Before
    fun launch() {
        AppRun.setLocation()
        main = AppRun.launch()
        shadowOf(main).clearNextStartedActivities()
    }

    private fun drawer() = main.findViewById<DrawerLayout>(R.id.drawer_layout)

    /**
     * Searches only the rows on screen, so the title must be visible; first throws when no row
     * matches.
     */
    private fun row(title: String): TextView {
        val menu = main.findViewById<ExpandableListView>(R.id.menuList)
        return (0 until menu.childCount).map { menu.getChildAt(it) as TextView }.first { it.text == title }
    }

    private fun started(): Intent = shadowOf(main).nextStartedActivity

    @Test
    fun rowsShowIconsAndArrowsAndGroupsExpand() {
        drawer().openDrawer(GravityCompat.START)
        AppRun.settle(main)
        // Index 0 is the start drawable, the row's icon; index 2 is the end drawable, the arrow
        // that only groups have.
        assertNotNull(row("Atm").compoundDrawables[0])
        assertNull(row("Atm").compoundDrawables[2])
        assertNotNull(row("Health").compoundDrawables[2])
        AppRun.tapDrawerRow(main, "Health")
        // Health is group 3; expanding it leaves the drawer open so that a child row can be tapped
        // next.
        assertTrue(main.findViewById<ExpandableListView>(R.id.menuList).isGroupExpanded(3))
        assertEquals("Hospital", row("Hospital").text)
        assertTrue(drawer().isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun mapGoesBackHomeAndLinksOpen() {
        AppRun.answerPermission(main, allow = true)
        AppRun.tapDrawerRow(main, "Atm")
        assertTrue(AppRun.shown(main) is PlaceListFragment)
        // Map waits for the search: a reply reaching a list that is gone would crash the app.
        AppRun.waitUntil { main.findViewById<RecyclerView>(R.id.placeRV).adapter?.itemCount == 20 }
        AppRun.tapDrawerRow(main, "Map")
        assertTrue(AppRun.shown(main) is HomeFragment)
        // Tapping Map while the map is already shown keeps the home screen and still closes the
        // drawer.
        AppRun.tapDrawerRow(main, "Map")
        assertTrue(AppRun.shown(main) is HomeFragment)
        assertFalse(drawer().isDrawerOpen(GravityCompat.START))

        // Each link row starts an activity with its address; Share's intent arrives wrapped, so
        // its ACTION_SEND is read from EXTRA_INTENT.
        AppRun.tapDrawerRow(main, "Privacy Policy")
        assertEquals("https://privacy.example/citymap", started().dataString)
        AppRun.tapDrawerRow(main, "More Apps")
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", started().dataString)
        AppRun.tapDrawerRow(main, "Share")
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Hey guys, Find out nearest places"))
        AppRun.tapDrawerRow(main, "Rate App On Store")
        assertEquals("market://details?id=com.torvano.citymap", started().dataString)
        assertFalse(drawer().isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun rateFallsBackToTheWebPageWithoutAStore() {
        // With no store app the market address has no handler. Registering a browser for the web
        // address and turning on activity checks makes the row fall back to that address.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torvano.citymap"))
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(web, browser)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        AppRun.tapDrawerRow(main, "Rate App On Store")
        assertEquals(web.dataString, started().dataString)
    }

    @Test
    fun headerShowsTheVersionAndMailsFeedback() {
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // V followed by the app's version name.
        assertEquals("V 1.0.8", header.findViewById<TextView>(R.id.versionTV).text)
        header.performClick()
        val mail = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // The mail goes to the address shown as the header's subtitle string.
        assertEquals(main.getString(R.string.nav_header_subtitle), mail.data!!.schemeSpecificPart)
    }

    @Test
    fun upOpensTheDrawerOnBothTopLevelScreens() {
        // On the home screen, up opens the drawer and reports that it was handled.
        assertTrue(main.onSupportNavigateUp())
        AppRun.settle(main)
        assertTrue(drawer().isDrawerOpen(GravityCompat.START))
        drawer().closeDrawer(GravityCompat.START)
        AppRun.answerPermission(main, allow = true)
        AppRun.tapDrawerRow(main, "Atm")
        AppRun.waitUntil { main.findViewById<RecyclerView>(R.id.placeRV).adapter?.itemCount == 20 }
        // The place list counts as top level too: up opens the drawer and the list stays shown.
        assertTrue(main.onSupportNavigateUp())
        AppRun.settle(main)
        assertTrue(drawer().isDrawerOpen(GravityCompat.START))
        assertTrue(AppRun.shown(main) is PlaceListFragment)
    }
}
