/*
 * Checks what tapping a place row does. A confirmation dialog appears; its positive button starts
 * a Google Maps navigation intent for that place, and its negative button closes it and starts
 * nothing. A counter is also kept under AD_COUNT in the app's preferences. Each test launches
 * MainActivity through AppRun, allows location and waits for bound rows. It then writes AD_COUNT
 * before tapping, so the counter's starting value doesn't depend on earlier taps.
 */
package com.torvano.citymap

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.common.PreferencesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NavigateTest {
    @get:Rule
    val places = AppRun.PlacesRule()

    /**
     * Runs before each test, so the activity launches with a location already set.
     */
    @Before
    fun setLocation() = AppRun.setLocation()

    /**
     * The tests read and write AD_COUNT in the preferences that PreferencesProvider returns for
     * this activity.
     */
    private fun prefs(main: MainActivity): SharedPreferences = PreferencesProvider(main).invoke()

    /**
     * Taps the first bound row and returns the dialog the tap opened, or null when it opened none.
     */
    private fun tapRow(main: MainActivity, list: RecyclerView): AlertDialog? {
        // Recorded dialogs and started activities are cleared first. A null dialog here, or a null
        // next activity later, then comes from this tap alone and not from an earlier one.
        ShadowDialog.reset()
        shadowOf(main).clearNextStartedActivities()
        // The click goes to the row's mainLL view, not to the row view itself.
        list.getChildAt(0).findViewById<android.view.View>(R.id.mainLL).performClick()
        AppRun.idle()
        // The latest dialog is read only after AppRun.idle returns, so work the click posted has
        // had its turn.
        return ShadowDialog.getLatestDialog() as AlertDialog?
    }

    @Test
    fun rowTapInTheHomeListAsksThenStartsNavigation() {
        val main = AppRun.launch()
        AppRun.answerPermission(main, allow = true)
        val list = main.findViewById<RecyclerView>(R.id.placeRV)
        // getChildAt(0) in tapRow needs at least one laid-out row.
        AppRun.waitUntil { list.childCount > 0 }
        // commit writes synchronously, so the counter is 0 before the tap reads it.
        prefs(main).edit().putInt("AD_COUNT", 0).commit()

        val dialog = tapRow(main, list)!!
        assertEquals("Navigate to Lalbagh Road Bank with Google Maps?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idle()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.google.android.apps.maps", intent.`package`)
        // The navigation URI carries the place's lat,lng and mode=d.
        assertEquals("google.navigation:q=12.974807,77.593991&mode=d", intent.dataString)
        assertFalse(dialog.isShowing)
        // The counter went from 0 to 1 with this one tap.
        assertEquals(1, prefs(main).getInt("AD_COUNT", -1))
    }

    @Test
    fun rowTapInAKindListNoClosesAndTheFifthTapSkipsTheDialog() {
        val main = AppRun.launch()
        AppRun.answerPermission(main, allow = true)
        AppRun.tapDrawerRow(main, "Atm")
        val list = main.findViewById<RecyclerView>(R.id.placeRV)
        // 20 rows is the first page of the Atm search.
        AppRun.waitUntil { list.adapter?.itemCount == 20 && list.childCount > 0 }
        prefs(main).edit().putInt("AD_COUNT", 0).commit()

        val dialog = tapRow(main, list)!!
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRun.idle()
        assertFalse(dialog.isShowing)
        // The negative button starts no activity.
        assertNull(shadowOf(main).nextStartedActivity)

        // With the counter at 4, the next tap is the fifth: no dialog shows and the counter goes
        // back to 0.
        prefs(main).edit().putInt("AD_COUNT", 4).commit()
        assertNull(tapRow(main, list))
        assertEquals(0, prefs(main).getInt("AD_COUNT", -1))
    }
}
