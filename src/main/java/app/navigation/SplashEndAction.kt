package app.navigation

import com.torvano.citymap.SplashActivity

/**
 * Runs at the end of the splash animation and opens the main screen.
 */
class SplashEndAction(private val activity: SplashActivity) : Runnable {
    /**
     * AppRun idles the main looper for 1500 ms so this runs before it follows the started
     * activity.
     */
    override fun run() = SplashActivity.navigateToMain(activity)
}
