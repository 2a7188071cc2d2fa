/*
 * Launches the main screen and counts ads five times. The first four only store the count under
 * AD_COUNT. The fifth shows the interstitial and resets the count to 0. Closing the ad then lets
 * InterstitialListener load the next one, so isLoaded holds at the end.
 */
package com.torvano.citymap

import android.view.View
import app.common.PreferencesProvider
import app.navigation.InterstitialListener
import com.google.android.gms.ads.AdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdTest {
    @Test
    fun everyFifthCountShowsTheInterstitialAndTheNextOneLoads() {
        AppRun.setLocation()
        val main = AppRun.launch()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.adView).visibility)
        val shown = ArrayList<String>()
        val appListener = InterstitialListener(main)
        // The test listener records open and close, then forwards the close to the app's listener,
        // so the reload is what the test sees.
        main.mInterstitialAd.setAdListener(object : AdListener() {
            override fun onAdOpened() {
                shown += "opened"
            }

            override fun onAdClosed() {
                shown += "closed"
                appListener.onAdClosed()
            }
        })
        val prefs = PreferencesProvider(main).invoke()
        repeat(4) { main.countAdAndMaybeShow() }
        assertEquals(4, prefs.getInt("AD_COUNT", -1))
        assertTrue(shown.isEmpty())

        main.countAdAndMaybeShow()
        assertEquals(listOf("opened", "closed"), shown)
        assertEquals(0, main.adCount)
        assertTrue(main.mInterstitialAd.isLoaded)
    }
}
