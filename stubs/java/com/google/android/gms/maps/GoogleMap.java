// Stand-in for the Google Maps SDK (Google Play services), which can't run here: only what CityMap calls.
// It keeps what is set on it; the camera keeps its target and zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(null, 2f);
    private int mapType;
    private boolean trafficEnabled;
    private boolean indoorEnabled;
    private boolean buildingsEnabled;
    private boolean myLocationEnabled;
    private OnMyLocationButtonClickListener myLocationButtonListener;

    public final void setMapType(int type) { mapType = type; }
    public final void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public final void setIndoorEnabled(boolean enabled) { indoorEnabled = enabled; }
    public final void setBuildingsEnabled(boolean enabled) { buildingsEnabled = enabled; }
    public final void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public final boolean isMyLocationEnabled() { return myLocationEnabled; }
    public final UiSettings getUiSettings() { return uiSettings; }
    public final CameraPosition getCameraPosition() { return cameraPosition; }

    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonListener = listener;
    }

    public final void moveCamera(CameraUpdate update) { cameraPosition = update.applyTo(cameraPosition); }
    public final void animateCamera(CameraUpdate update) { cameraPosition = update.applyTo(cameraPosition); }

    /** The button acts only while the my-location layer and its button are on. */
    void clickMyLocationButton() {
        if (myLocationEnabled && uiSettings.isMyLocationButtonEnabled() && myLocationButtonListener != null) {
            myLocationButtonListener.onMyLocationButtonClick();
        }
    }
}
