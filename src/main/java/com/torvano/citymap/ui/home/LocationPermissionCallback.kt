package com.torvano.citymap.ui.home

/**
 * Carries the home fragment to HomeMapCallback once the location permission is granted.
 */
class LocationPermissionCallback(@JvmField val fragment: HomeFragment)
