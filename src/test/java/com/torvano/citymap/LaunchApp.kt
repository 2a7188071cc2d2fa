package com.torvano.citymap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, not a test (the default test run leaves it out): launches CityMap as its launcher
 * does under Robolectric, with the Places replacement running, a location set and the location
 * permission allowed, prints what the main screen shows and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun start() {
        val server = AppRun.startPlaces()
        println("Places replacement: " + System.getProperty("citymap.places.url"))
        AppRun.setLocation()
        println("Location: ${AppRun.LAT}, ${AppRun.LNG}")
        val main = AppRun.launch()
        println("SplashActivity -> " + main.javaClass.simpleName)
        AppRun.answerPermission(main, allow = true)
        println("Location permission asked and allowed")
        val list = main.findViewById<RecyclerView>(R.id.placeRV)
        // Waits for both adapter items and laid-out rows, because the rows' text is printed next.
        AppRun.waitUntil { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }

        println("Toolbar: " + main.findViewById<Toolbar>(R.id.toolbar).title)
        val menu = main.findViewById<ExpandableListView>(R.id.menuList).expandableListAdapter
        println("Drawer:")
        for (g in 0 until menu.groupCount) {
            // Group and child counts come from the adapter. Titles come from menuItems, so the two
            // must stay in the same order.
            val children = (0 until menu.getChildrenCount(g)).joinToString(", ") { main.menuItems[g].child[it].title }
            println("  " + main.menuItems[g].title + if (children.isEmpty()) "" else "  [$children]")
        }
        println("Nearby places (${list.adapter!!.itemCount}), the first ones on screen:")
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            val text = listOf(R.id.titleTV, R.id.distanceTV, R.id.addressTV, R.id.ratingTV, R.id.statusTV)
                .joinToString(" | ") { row.findViewById<TextView>(it).text }
            println("  $text")
        }

        // Glide fetches the place photos from the replacement in the background.
        val end = System.currentTimeMillis() + 3000
        // Keeps idling the main looper for three seconds so that Glide's results can be posted
        // before the screenshot.
        AppRun.waitUntil { System.currentTimeMillis() > end }
        val screen = main.window.decorView
        // NATIVE graphics mode makes draw produce real pixels in this bitmap.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/citymap-main.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.absolutePath)
        server.stop(0)
    }
}
