package app.home.listener

import android.content.IntentSender
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.torvano.citymap.ui.home.HomeFragment

/**
 * Checks location settings and either retries the location request or asks the user to change the
 * settings.
 */
class HomeTaskListener(private val fragment: HomeFragment) : OnCompleteListener<LocationSettingsResponse> {

    override fun onComplete(task: Task<LocationSettingsResponse>) {
        // A check that ends after the fragment has left its activity, as after a rotation, is dropped.
        if (!fragment.isAdded) return
        try {
            // Throws ApiException when the settings check failed, which routes control to the
            // catch block.
            task.getResult(ApiException::class.java)
            // All location settings are satisfied.
            HomeFragment.retryLocation(fragment)
        } catch (exception: ApiException) {
            // Only RESOLUTION_REQUIRED is handled. Other status codes end silently without a
            // retry.
            when (exception.statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    // Location settings are not satisfied. But could be fixed by showing the user a dialog.
                    try {
                        // Cast to a resolvable exception.
                        val resolvable = exception as ResolvableApiException
                        // Show the dialog through the fragment, so that its onActivityResult gets request 102.
                        fragment.startIntentSenderForResult(
                            resolvable.resolution.intentSender,
                            102, null, 0, 0, 0, null
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        // If the dialog cannot be launched, nothing retries.
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
