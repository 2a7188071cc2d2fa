package app.navigation

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.torvano.citymap.MainActivity

/**
 * The interstitial's ad listener: once an interstitial is closed, the next one loads.
 */
class InterstitialListener(private val activity: MainActivity) : AdListener() {
    override fun onAdClosed() {
        // Loading on close keeps an ad ready for the next show. AdTest expects isLoaded right
        // after the close.
        activity.mInterstitialAd.loadAd(AdRequest.Builder().build())
    }
}
