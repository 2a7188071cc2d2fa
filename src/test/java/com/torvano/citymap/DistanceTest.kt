/*
 * Drives the distance dialog over the ATM list served by the Places replacement. Before each test
 * the permission is allowed, the Atm row is tapped, and the first page of 20 is awaited. Picking
 * an entry, or typing a whole number, and submitting closes the dialog, shows the radius in the
 * toolbar title and reloads the list. Bad input keeps the dialog open and shows a toast.
 */
package com.torvano.citymap

import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.distance.DistanceDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DistanceTest {
    @get:Rule
    val places = AppRun.PlacesRule()
    private lateinit var main: MainActivity
    private lateinit var list: RecyclerView

    @Before
    fun openAtmList() {
        AppRun.setLocation()
        main = AppRun.launch()
        AppRun.answerPermission(main, allow = true)
        AppRun.tapDrawerRow(main, "Atm")
        list = main.findViewById(R.id.placeRV)
        AppRun.waitUntil { list.adapter?.itemCount == 20 }
    }

    /**
     * Opens the dialog through the toolbar's distance menu item, as a tap on it would.
     */
    private fun openDialog(): DistanceDialog {
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_distance, 0)
        AppRun.idle()
        return ShadowDialog.getLatestDialog() as DistanceDialog
    }

    /**
     * Clicks the entry's view at that child index, so the entry must be laid out on screen.
     */
    private fun pick(dialog: DistanceDialog, position: Int) {
        val entries = dialog.findViewById<ListView>(R.id.reasonListLV)
        entries.performItemClick(entries.getChildAt(position), position, position.toLong())
    }

    private fun title() = main.findViewById<Toolbar>(R.id.toolbar).title.toString()

    @Test
    fun pickedOrTypedDistanceSetsTheRadiusAndReloads() {
        val dialog = openDialog()
        // Entry 4 is the 20 km choice, as the title checked below shows.
        pick(dialog, 4)
        dialog.findViewById<View>(R.id.submitBT).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("Atm (20 KM)", title())
        // Within 20 km all 29 ATMs of the data file match: a full first page.
        AppRun.waitUntil { list.adapter!!.itemCount == 20 }

        val typed = openDialog()
        // Entry 5 shows the text field for a typed distance.
        pick(typed, 5)
        val field = typed.findViewById<EditText>(R.id.descriptionET)
        assertEquals(View.VISIBLE, field.visibility)
        field.setText("1")
        typed.findViewById<View>(R.id.submitBT).performClick()
        assertEquals("Atm (1 KM)", title())
        // At 1 km fewer than a full page of ATMs remain, but at least one.
        AppRun.waitUntil { list.adapter!!.itemCount in 1..19 }
    }

    @Test
    fun badInputKeepsTheDialogAndCancelCloses() {
        // Submitting with nothing picked asks for a distance first.
        val dialog = openDialog()
        dialog.findViewById<View>(R.id.submitBT).performClick()
        assertEquals("Please select any distance first!", ShadowToast.getTextOfLatestToast())
        pick(dialog, 5)
        dialog.findViewById<View>(R.id.submitBT).performClick()
        assertEquals("Please enter distance", ShadowToast.getTextOfLatestToast())
        // A typed distance that is not a whole number gets the same message.
        dialog.findViewById<EditText>(R.id.descriptionET).setText("5.5")
        dialog.findViewById<View>(R.id.submitBT).performClick()
        assertEquals("Please enter distance", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // The title keeps the 5 KM radius, since neither rejected submit changed it.
        assertEquals("Atm (5 KM)", title())

        dialog.findViewById<View>(R.id.cancelBT).performClick()
        assertFalse(dialog.isShowing)
    }
}
