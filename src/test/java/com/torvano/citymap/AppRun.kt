package com.torvano.citymap

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.ExpandableListView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.sun.net.httpserver.HttpServer
import com.torvano.citymap.data.MenuData
import com.torvano.citymap.data.MenuDataChild
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import places.PlacesServer
import java.nio.file.Path
import java.time.Duration

/** Runs the app as its user does: the launcher's splash, then the main screen, with the Places replacement. */
object AppRun {
    /**
     * This is the default last known location that setLocation gives.
     */
    const val LAT = 12.9716
    const val LNG = 77.5946

    /** Starts the Places replacement on a free port of 127.0.0.1 and points the app at it. */
    fun startPlaces(): HttpServer {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        val server = PlacesServer(Path.of("stubs/server/places/places.tsv")).start(0)
        // It is set before launch so that searches go to the local server.
        System.setProperty("citymap.places.url", "http://127.0.0.1:" + server.address.port)
        return server
    }

    /** Runs the Places replacement around each test of a class. */
    class PlacesRule : ExternalResource() {
        private lateinit var server: HttpServer

        override fun before() {
            server = startPlaces()
        }

        /**
         * stop(0) closes at once without waiting for open exchanges.
         */
        override fun after() = server.stop(0)
    }

    /** Gives the platform a last known location, with GPS on or off. */
    fun setLocation(lat: Double = LAT, lng: Double = LNG, gpsOn: Boolean = true) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            time = System.currentTimeMillis()
        })
    }

    /** Launches SplashActivity and follows it to MainActivity when the splash animation ends. */
    fun launch(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // 1500 ms lets the splash animation end and SplashEndAction start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // MainActivity is built from the intent the splash started, so it gets that intent's
        // extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle()
        return main
    }

    /** Answers the pending location permission request as the user would. */
    fun answerPermission(main: MainActivity, allow: Boolean) {
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(43254, request.requestCode)
        if (allow) {
            // Granting in the shadow first means later permission checks pass as well, not just
            // this answer.
            shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same answer.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        idle()
    }

    /** Opens the drawer and taps the row with this title, as a finger would. */
    fun tapDrawerRow(main: MainActivity, title: String) {
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        settle(main)
        val menu = main.findViewById<ExpandableListView>(R.id.menuList)
        // first throws NoSuchElementException when no group or child row has this title.
        val position = (0 until menu.count).first { (menu.getItemAtPosition(it) as? MenuData)?.title == title ||
            (menu.getItemAtPosition(it) as? MenuDataChild)?.title == title }
        // Scrolling the row into view lets getChildAt find it, since children are indexed from the
        // first visible position.
        menu.setSelection(position)
        idle()
        val row = menu.getChildAt(position - menu.firstVisiblePosition)
        menu.performItemClick(row, position, menu.getItemIdAtPosition(position))
        settle(main)
    }

    /** Lets the main thread run and the drawer finish sliding, which a drawn frame would do. */
    fun settle(main: MainActivity) {
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Three passes of idle and computeScroll let the drawer's slide settle.
        repeat(3) {
            idle()
            drawer.computeScroll()
        }
    }

    /** The fragment that the navigation host shows now. */
    fun shown(main: MainActivity): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** Lets the main thread run, frames included. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Runs the main thread until the condition holds, while background work such as a search goes on. */
    fun waitUntil(condition: () -> Boolean) {
        // There is a ten-second limit. The 20 ms sleeps give background threads time between
        // looper passes.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }
}
