// Stand-in for the Google Maps SDK (Google Play services), which can't run here: only what CityMap calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
