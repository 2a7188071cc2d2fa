/*
 * Runs SplashActivity, checks that it hands over to MainActivity and finishes, then starts
 * MainActivity from that intent. It also checks the drawer's first menu groups.
 */
package com.torvano.citymap

import android.content.Intent
import android.os.Looper
import android.widget.ExpandableListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Test
    fun splashEndsInMainActivityWithTheDrawerMenu() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advancing the main looper by 1500 ms lets the splash screen's delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // MainActivity is built from the intent the splash screen sent.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val menu = main.findViewById<ExpandableListView>(R.id.menuList)
        // The drawer has 12 groups, with Map first and Atm second.
        assertEquals(12, menu.expandableListAdapter.groupCount)
        assertEquals("Map", main.menuItems[0].title)
        assertEquals("Atm", main.menuItems[1].title)
    }
}
