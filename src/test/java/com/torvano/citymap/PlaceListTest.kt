/*
 * Drives the place list screens of MainActivity under Robolectric against the places search set up
 * by AppRun.PlacesRule. The tests cover paging, refresh, drawer changes, offline retry, messages
 * for empty, failed and denied searches, a location settings resolution, searches that end after
 * their screen is left, a missing last location and a comma locale. Most tests follow the same
 * order: set a location, launch, answer the permission dialog, then open a kind from the drawer.
 * Results are read from the toolbar title, the RecyclerView adapter count and the error panel.
 */
package com.torvano.citymap

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.torvano.citymap.ui.home.HomeFragment
import com.torvano.citymap.ui.places.PlaceListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.ServerSocket
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PlaceListTest {
    @get:Rule
    val places = AppRun.PlacesRule()

    private fun title(main: MainActivity) = main.findViewById<Toolbar>(R.id.toolbar).title.toString()

    /**
     * Returns null while the error panel is hidden, so null means no message is on screen.
     */
    private fun error(main: MainActivity): String? {
        val panel = main.findViewById<View>(R.id.errorLL)
        return if (panel.visibility == View.VISIBLE) main.findViewById<TextView>(R.id.errorTV).text.toString() else null
    }

    private fun openAtm(): MainActivity {
        AppRun.setLocation()
        val main = AppRun.launch()
        AppRun.answerPermission(main, allow = true)
        AppRun.tapDrawerRow(main, "Atm")
        return main
    }

    @Test
    fun kindListShowsPlacesLoadsTheNextPageAndRefreshes() {
        val main = openAtm()
        assertTrue(AppRun.shown(main) is PlaceListFragment)
        // The title names the kind and the 5 KM search radius.
        assertEquals("Atm (5 KM)", title(main))
        val list = main.findViewById<RecyclerView>(R.id.placeRV)
        AppRun.waitUntil { list.adapter?.itemCount == 20 && list.childCount > 0 }
        val first = list.getChildAt(0)
        assertEquals("Double Road ATM", first.findViewById<TextView>(R.id.titleTV).text)
        // The first Atm row is 0.41 km from the set location.
        assertEquals("0.41 km", first.findViewById<TextView>(R.id.distanceTV).text)
        assertEquals(null, error(main))

        // Binding the last row asks for the next page, which is appended.
        list.scrollToPosition(19)
        // 26 is the first page's 20 rows plus the 6 the second page appends.
        AppRun.waitUntil { list.adapter!!.itemCount == 26 }

        // Swipe to refresh searches again from the first page.
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshSRL)
        // Reads SwipeRefreshLayout's private mListener field by reflection and calls onRefresh
        // directly, as a pull gesture would. This depends on that field name in the library.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The count falls back to 20, so the refresh replaced the list instead of appending to it.
        AppRun.waitUntil { list.adapter!!.itemCount == 20 }
    }

    @Test
    fun aChildRowReloadsTheShownList() {
        val main = openAtm()
        val list = main.findViewById<RecyclerView>(R.id.placeRV)
        AppRun.waitUntil { list.adapter?.itemCount == 20 }
        // Health opens as a group, and Pharmacy is its child row.
        AppRun.tapDrawerRow(main, "Health")
        AppRun.tapDrawerRow(main, "Pharmacy")
        assertEquals("Pharmacy (5 KM)", title(main))
        // The search for Pharmacy yields 4 places.
        AppRun.waitUntil { list.adapter!!.itemCount == 4 }
    }

    @Test
    fun offlineShowsRetryThatReloads() {
        AppRun.setLocation()
        val main = AppRun.launch()
        AppRun.answerPermission(main, allow = true)
        val connectivity = shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The current network info is kept so it can be restored before the retry.
        val online = (main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        AppRun.tapDrawerRow(main, "Atm")
        // With no active network, the message shows as soon as the kind is opened.
        assertEquals(main.getString(R.string.please_turn_internet), error(main))
        val snackbar = (AppRun.shown(main) as PlaceListFragment).snackbar!!
        assertTrue(snackbar.isShown)

        connectivity.setActiveNetworkInfo(online)
        // Taps the snackbar's action view, which starts the search again now that the network is
        // back.
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_action).performClick()
        val list = main.findViewById<RecyclerView>(R.id.placeRV)
        AppRun.waitUntil { list.adapter?.itemCount == 20 }
    }

    @Test
    fun emptyFailedAndDeniedShowTheirMessages() {
        // PlacesServerTest shows that -45,10 returns ZERO_RESULTS. The permission is denied at
        // launch and denied again when the Atm list asks.
        AppRun.setLocation(-45.0, 10.0)
        val main = AppRun.launch()
        AppRun.answerPermission(main, allow = false)
        AppRun.tapDrawerRow(main, "Atm")
        AppRun.answerPermission(main, allow = false)
        assertEquals(main.getString(R.string.txt_need_permission), error(main))

        AppRun.tapDrawerRow(main, "Bank")
        AppRun.answerPermission(main, allow = true)
        // The empty message names the kind and the radius.
        AppRun.waitUntil { error(main) == "No Bank found within 5 KM." }

        // Nothing listens on port 1: the search fails.
        System.setProperty("citymap.places.url", "http://127.0.0.1:1")
        // Port 1 is set as the places URL, so this search fails to connect.
        AppRun.tapDrawerRow(main, "Atm")
        AppRun.waitUntil { error(main) == main.getString(R.string.error_text_default) }
    }

    @Test
    fun settingsResolutionReachesTheList() {
        // SettingsClient fails the check with a resolvable exception while the GPS provider is
        // off.
        AppRun.setLocation(gpsOn = false)
        val main = AppRun.launch()
        AppRun.answerPermission(main, allow = true)
        AppRun.tapDrawerRow(main, "Atm")
        val request = shadowOf(main).lastIntentSenderRequest
        // Only the low 16 bits are compared with 102, because the mask drops anything set above
        // them.
        assertEquals(102, request.requestCode and 0xffff)
        AppRun.setLocation(gpsOn = true)
        // GPS is turned on before the OK result is delivered, so the repeated check passes and the
        // list loads.
        shadowOf(main).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null)
        val list = main.findViewById<RecyclerView>(R.id.placeRV)
        AppRun.waitUntil { list.adapter?.itemCount == 20 }
    }

    @Test
    fun searchesThatEndAfterTheirScreenIsLeftKeepTheAppRunning() {
        AppRun.setLocation()
        // The original URL is kept so the slow socket can forward the home search there.
        val placesUrl = System.getProperty("citymap.places.url")
        // A service that takes each search and answers only when the test lets it.
        val main = ServerSocket(0).use { slow ->
            System.setProperty("citymap.places.url", "http://127.0.0.1:" + slow.localPort)
            val main = AppRun.launch()
            AppRun.answerPermission(main, allow = true)
            // accept blocks until the home screen's search connects.
            slow.accept().use { homeSearch ->
                AppRun.tapDrawerRow(main, "Atm")
                // The home search is answered while the list shows.
                val path = homeSearch.getInputStream().bufferedReader().readLine().split(" ")[1]
                // Fetches the forwarded path from the original service and writes that body back
                // as a complete HTTP/1.1 response.
                val body = URL(placesUrl + path).readBytes()
                homeSearch.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray() + body)
                // 25 rounds of a 20 ms sleep plus AppRun.idle, about 500 ms, let the response be
                // handled on the main thread.
                repeat(25) { Thread.sleep(20); AppRun.idle() }
                // The list's search ends with no answer after the user went back to the map.
                slow.accept().use { AppRun.tapDrawerRow(main, "Map") }
            }
            // Leaving the use block closes the server socket, so no later search can reach it.
            main
        }
        // Gives the unanswered Atm search time to end and its callback time to run.
        repeat(25) { Thread.sleep(20); AppRun.idle() }
        assertTrue(AppRun.shown(main) is HomeFragment)
        val home = main.findViewById<RecyclerView>(R.id.placeRV)
        assertEquals(View.VISIBLE, home.visibility)
        // The home list still holds the 20 rows of its own search.
        assertEquals(20, home.adapter?.itemCount)
    }

    @Test
    fun noLastLocationStopsTheSpinnerWithAMessage() {
        // The GPS provider is on but no location is set, so the location client finds no last
        // known fix and returns null.
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val main = AppRun.launch()
        AppRun.answerPermission(main, allow = true)
        AppRun.tapDrawerRow(main, "Atm")
        // The spinner must stop even though no search was made.
        assertFalse(main.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshSRL).isRefreshing)
        assertEquals(main.getString(R.string.unable_to_get_location), error(main))
    }

    @Test
    @Config(qualifiers = "de")
    fun distancesUnderACommaLocale() {
        // Under the de locale the expected text still uses a point, so the distance must not
        // follow the locale's decimal comma.
        AppRun.setLocation()
        val main = AppRun.launch()
        AppRun.answerPermission(main, allow = true)
        val home = main.findViewById<RecyclerView>(R.id.placeRV)
        AppRun.waitUntil { home.childCount > 0 }
        assertEquals("0.37 km", home.getChildAt(0).findViewById<TextView>(R.id.distanceTV).text)
        AppRun.tapDrawerRow(main, "Atm")
        val list = main.findViewById<RecyclerView>(R.id.placeRV)
        AppRun.waitUntil { list.childCount > 0 }
        assertEquals("0.41 km", list.getChildAt(0).findViewById<TextView>(R.id.distanceTV).text)
    }
}
