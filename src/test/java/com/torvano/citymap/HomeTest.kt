/*
 * Tests the home screen's location flow. With the permission allowed, the camera moves to the last
 * location at zoom 15, my-location is on, and the nearby list fills nearest first. With it denied,
 * the map has no location and the list is gone. It also checks that turning location on through
 * the settings resolution reaches the fragment, that cancelling shows a toast, and that a settings
 * check ending with no activity does nothing.
 */
package com.torvano.citymap

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.listener.HomeTaskListener
import app.places.listener.PlaceListTaskListener
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.maps.SupportMapFragment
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val places = AppRun.PlacesRule()

    /**
     * getMapAsync delivers the map when the main thread runs, so map is only filled after the
     * idle.
     */
    private fun map(main: MainActivity): GoogleMap {
        var map: GoogleMap? = null
        val home = AppRun.shown(main) as HomeFragment
        (home.childFragmentManager.findFragmentById(R.id.maps) as SupportMapFragment).getMapAsync { map = it }
        AppRun.idle()
        return map!!
    }

    /**
     * The titles of the rows laid out now, in screen order.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.titleTV).text.toString() }

    @Test
    fun allowedLocationMovesTheCameraAndListsNearbyPlacesNearestFirst() {
        AppRun.setLocation()
        val main = AppRun.launch()
        AppRun.answerPermission(main, allow = true)
        val list = main.findViewById<RecyclerView>(R.id.placeRV)
        AppRun.waitUntil { list.childCount > 0 }

        val map = map(main)
        assertEquals(AppRun.LAT, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(AppRun.LNG, map.cameraPosition.target.longitude, 1e-9)
        assertEquals(15f, map.cameraPosition.zoom)
        assertTrue(map.isMyLocationEnabled)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(20, list.adapter!!.itemCount)
        val first = list.getChildAt(0)
        assertEquals("Lalbagh Road Bank", first.findViewById<TextView>(R.id.titleTV).text)
        // 0.37 km is the great-circle distance from AppRun's location, rounded up to two decimals.
        assertEquals("0.37 km", first.findViewById<TextView>(R.id.distanceTV).text)
        assertEquals("106, Lalbagh Road, Bengaluru", first.findViewById<TextView>(R.id.addressTV).text)
        assertEquals("4.4 (147 Ratings)", first.findViewById<TextView>(R.id.ratingTV).text)
        assertEquals("Status : Open", first.findViewById<TextView>(R.id.statusTV).text)

        // The my-location button searches again around the location the platform has now.
        AppRun.setLocation(12.9352, 77.6245)
        // The button is found by its content description, My Location.
        val button = ArrayList<View>().also { (AppRun.shown(main) as HomeFragment).requireView().findViewsWithText(it, "My Location", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        button.single().performClick()
        // A changed first title shows that the list was reloaded around the new location.
        AppRun.waitUntil { titles(list).firstOrNull() != "Lalbagh Road Bank" }
        assertEquals(12.9352, map.cameraPosition.target.latitude, 1e-9)
    }

    @Test
    fun deniedPermissionLeavesTheMapWithoutLocation() {
        AppRun.setLocation()
        val main = AppRun.launch()
        AppRun.answerPermission(main, allow = false)
        assertFalse(map(main).isMyLocationEnabled)
        assertEquals(View.GONE, main.findViewById<View>(R.id.placeRV).visibility)
    }

    @Test
    fun locationSettingsResolutionReachesTheFragment() {
        // With GPS off the settings check fails with a resolution, which the activity starts for a
        // result.
        AppRun.setLocation(gpsOn = false)
        val cancelled = AppRun.launch()
        AppRun.answerPermission(cancelled, allow = true)
        val cancelRequest = shadowOf(cancelled).lastIntentSenderRequest
        // Only the low 16 bits carry 102; the upper bits are added because the request goes
        // through a fragment.
        assertEquals(102, cancelRequest.requestCode and 0xffff)
        shadowOf(cancelled).callOnActivityResult(cancelRequest.requestCode, Activity.RESULT_CANCELED, null)
        AppRun.idle()
        assertEquals("Not able to get Location", ShadowToast.getTextOfLatestToast())

        // The permission granted above is still held, so this launch goes straight to the settings
        // check, which asks again because GPS is still off.
        val main = AppRun.launch()
        val request = shadowOf(main).lastIntentSenderRequest
        // The user turns location on in the settings that the resolution opened.
        AppRun.setLocation(gpsOn = true)
        shadowOf(main).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null)
        val list = main.findViewById<RecyclerView>(R.id.placeRV)
        AppRun.waitUntil { list.childCount > 0 }
    }

    @Test
    fun settingsCheckEndingAfterTheScreenIsGoneDoesNothing() {
        // As after a rotation: the screen that asked has no activity when the check ends.
        val resolution = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        val failed = Tasks.forException<LocationSettingsResponse>(
            ResolvableApiException(Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, resolution)))
        // Both listeners get a failed check for fragments that were never attached; the test
        // passes when neither throws.
        HomeTaskListener(HomeFragment()).onComplete(failed)
        PlaceListTaskListener(PlaceListFragment()).onComplete(failed)
    }
}
