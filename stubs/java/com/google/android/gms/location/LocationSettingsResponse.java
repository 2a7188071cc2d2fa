// Stand-in for the fused location provider of Google Play services, which can't run here: only what CityMap calls.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
