package app.places.listener

import android.content.IntentSender
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.torvano.citymap.ui.places.PlaceListFragment

/**
 * Checks location settings before the place list loads its location-based data.
 */
class PlaceListTaskListener(private val fragment: PlaceListFragment) : OnCompleteListener<LocationSettingsResponse>{

    override fun onComplete(task: Task<LocationSettingsResponse>) {
        // A check that ends after the fragment has left its activity, as after a rotation, is dropped.
        if (!fragment.isAdded) return
        try {
            task.getResult(ApiException::class.java)
            // All location settings are satisfied. The client can initialize location
            // requests here.
            PlaceListFragment.onPermissionGranted(fragment)
        } catch (exception: ApiException) {
            // Stops the refresh indicator on every failure, because neither branch below continues
            // the load.
            PlaceListFragment.hideRefreshing(fragment)

            // Any status other than RESOLUTION_REQUIRED leaves the list without a retry.
            when (exception.statusCode) {
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    // Location settings are not satisfied. But could be fixed by showing the
                    // user a dialog.
                    try {
                        // Cast to a resolvable exception.
                        val resolvable = exception as ResolvableApiException
                        // Show the dialog through the fragment, so that its onActivityResult gets request 102.
                        fragment.startIntentSenderForResult(
                            resolvable.resolution.intentSender,
                            102, null, 0, 0, 0, null
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                        // Ignore the error.
                    }
                }
            }
        }
    }
}
