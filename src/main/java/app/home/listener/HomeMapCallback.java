/*
 * Keeps the permission callback only so it can reach that callback's fragment when the map's
 * my-location button is tapped.
 */
package app.home.listener;

import com.google.android.gms.maps.GoogleMap;
import com.torvano.citymap.ui.home.HomeFragment;
import com.torvano.citymap.ui.home.LocationPermissionCallback;

/**
 * Callback whose onMyLocationButtonClick() retries getting the location through the fragment.
 */
public final class HomeMapCallback implements GoogleMap.OnMyLocationButtonClickListener {
    public final LocationPermissionCallback callback;

    public HomeMapCallback(LocationPermissionCallback callback) {
        this.callback = callback;
    }

    @Override 
    public final boolean onMyLocationButtonClick() {
        HomeFragment.retryLocation(this.callback.fragment);
        // Returning true consumes the click, so the map does not also run its own default
        // my-location behaviour.
        return true;
    }
}
