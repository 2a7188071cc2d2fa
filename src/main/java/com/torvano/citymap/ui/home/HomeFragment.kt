/*
 * Shows a Google map centred on the device's last known location, with a horizontal list of nearby
 * places found through the Places nearby-search web service. Control starts in onViewCreated,
 * which asks the child map fragment for its map; onMapReady configures it and, once location
 * permission is granted, starts a location settings check. fetchLastLocation, reached from
 * onActivityResult or retryLocation, moves the camera and starts a PlaceSearchTask. That task
 * downloads and parses the JSON, fills the shared places list and calls refreshPlaces, which
 * creates the list adapter on first use and afterwards only refreshes it. Tapping a list item may
 * open a dialog asking whether to navigate to that place.
 */
package com.torvano.citymap.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.places.HomePlaceListAdapter
import app.common.PermissionRequester
import app.common.ClickHandler
import app.home.listener.HomeCancelListener
import app.home.listener.HomeMapCallback
import app.home.listener.HomeNavigateListener
import app.home.listener.HomeTaskListener
import android.widget.Toast
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.torvano.citymap.MainActivity
import com.torvano.citymap.R
import com.torvano.citymap.data.PlaceResult
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import unnamed.PlacesData
import java.net.URL

class HomeFragment : Fragment(), OnMapReadyCallback, ClickHandler {
    /**
     * Inflated once and kept when the view is recreated; onCreateView returns this same instance,
     * and refreshPlaces and PlaceSearchTask read it even while the fragment has no current view.
     */
    var rootView: View? = null
    private var mapFragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null
    /**
     * Set only in the first onCreateView, so fetchLastLocation must not run before the fragment's
     * view has been created once.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Updated only when a location arrives while the map exists; it is handed to the adapter on
     * every refresh.
     */
    var lastLocation: Location? = null
    /**
     * The adapter is built around this list instance, and search results are copied into it with
     * clear and addAll rather than by assigning a new list, so the adapter keeps seeing the
     * current data.
     */
    @JvmField var places: ArrayList<PlacesData> = ArrayList()
    private var placeAdapter: HomePlaceListAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates the layout and creates the location client; every later
        // call returns the cached view unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false)
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity as MainActivity)

        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MainActivity).setActionBarTitle(getString(R.string.app_name))

        // The map fragment is looked up and asked for its map only once, so a recreated view does
        // not trigger onMapReady again.
        if(mapFragment == null){
            mapFragment = childFragmentManager.findFragmentById(R.id.maps) as SupportMapFragment
            mapFragment?.getMapAsync(this)
        }


    }


    /**
     * If map is null, googleMap stays null and nothing is configured, and every later location
     * result then skips both the camera move and the place search.
     */
    override fun onMapReady(map: GoogleMap?) {
        this.googleMap = map
        map?.let {
            // Remote map calls rethrow failures as runtime exceptions
            try {
                it.setMapType(GoogleMap.MAP_TYPE_NORMAL)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            try {
                it.setTrafficEnabled(false)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            try {
                it.setIndoorEnabled(true)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            try {
                it.setBuildingsEnabled(true)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            val settings = it.uiSettings
            try {
                settings.setZoomControlsEnabled(true)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
            // Everything that needs the location permission waits for this callback; when granted
            // is false, the my-location layer, its button and the location request are never set
            // up.
            PermissionRequester.requestPermissions((activity as MainActivity), PermissionRequester.LOCATION_PERMISSIONS) { granted ->
                if (granted) {
                    val settings = it.uiSettings
                    try {
                        settings.setMyLocationButtonEnabled(true)
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                    try {
                        it.setMyLocationEnabled(true)
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                    // Starts the location settings check before the button listener is attached;
                    // its completion is passed to HomeTaskListener.
                    requestLocationUpdates()
                    try {
                        it.setOnMyLocationButtonClickListener(HomeMapCallback(LocationPermissionCallback(this)))
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                }
            }

        }
    }

    private fun refreshPlaces() {
        // On the first search the adapter is created and attached to a horizontal RecyclerView; on
        // each later search only lastLocation is copied and the adapter is notified.
        placeAdapter?.let {
            it.lastLocation = lastLocation
            it.notifyDataSetChanged()
        } ?:run {
            placeAdapter = HomePlaceListAdapter(this, places)
            placeAdapter?.lastLocation = lastLocation
            // The cached root view is used, so results that arrive while the view is away are shown
            // when it comes back.
            val placeRV = rootView!!.findViewById<RecyclerView>(R.id.placeRV)
            placeRV.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            placeRV.setAdapter(placeAdapter)

        }
    }

    /**
     * items[0] must be an Int index into places, or the cast fails; an empty call does nothing at
     * all, not even the ad count.
     */
    override fun onItemClick(vararg items: Any?) {
      if(items.isNotEmpty()) {
          val position = items[0] as Int
          // The dialog is skipped when the count plus one equals 5, for example when getAdCount
          // returns 4; countAdAndMaybeShow still runs on every non-empty click, right after the
          // dialog is shown.
          if ((activity as MainActivity).getAdCount() + 1 != 5) {
              AlertDialog.Builder(requireActivity()).apply {
                  setTitle(resources.getString(R.string.navigate))
                  setMessage(resources.getString(R.string.navigate_with_google_map, places[position].name))
                  // Not cancelable, so the dialog closes only through one of its two buttons.
                  setCancelable(false)
                  setPositiveButton(resources.getString(android.R.string.yes), HomeNavigateListener(this@HomeFragment, position))
                  setNegativeButton(resources.getString(android.R.string.no), HomeCancelListener.INSTANCE)
              }.create().show()
          }
          (activity as MainActivity).countAdAndMaybeShow()
      }
    }

    private fun requestLocationUpdates() {
        val locationRequests = ArrayList<LocationRequest>()
        // A single high-accuracy request; the settings client checks whether the device's location
        // settings satisfy it.
        val locationRequest = LocationRequest()
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        locationRequests.add(locationRequest)
        LocationServices.getSettingsClient(activity as MainActivity).checkLocationSettings(LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build()
        ).addOnCompleteListener(HomeTaskListener(this))
    }

    private fun fetchLastLocation() {
        val lastLocationTask: Task<Location> = fusedLocationClient.lastLocation
        val listener = object : OnSuccessListener<Location> {
            override fun onSuccess(location: Location?) {
                val map = googleMap
                // A null location or a missing map drops the result without notice: no camera
                // change, no search, and lastLocation keeps its old value.
                if (map != null && location != null) {
                    lastLocation = location
                    val latLng = LatLng(location.latitude, location.longitude)
                    val positionUpdate = try {
                        CameraUpdateFactory.newLatLng(latLng)
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                    val zoomUpdate = try {
                        CameraUpdateFactory.zoomTo(15f)
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                    // The camera first jumps to the position without animation, then animates the
                    // zoom to level 15 around it.
                    try {
                        map.moveCamera(positionUpdate)
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                    try {
                        map.animateCamera(zoomUpdate)
                    } catch (e: RemoteException) {
                        throw RuntimeRemoteException(e)
                    }
                    // For a location of 52.52, 13.405 the query contains
                    // "&location=52.52,13.405&radius=5000", which asks for places within 5000
                    // around that point.
                    val url = placesUrl() + "/maps/api/place/nearbysearch/json?" +
                            "&location=" +
                            "${location.latitude},${location.longitude}" + "&radius=5000&key=YOUR_API_KEY&sensor=true&rankBy=distance"

                    // Each location result starts a new task, and any task that returns a
                    // non-empty list replaces places, so whichever such task finishes last decides
                    // what the list shows.
                    PlaceSearchTask().execute(url)
                }
            }
        }
        // Uses the main-thread executor, so the listener can move the map and start the AsyncTask,
        // which must be executed from the main thread.
        lastLocationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 102 is handled: RESULT_OK fetches the location again, RESULT_CANCELED
        // shows a toast, and any other result code is ignored.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                fetchLastLocation()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(activity, "Not able to get Location", Toast.LENGTH_SHORT).show()
            }

        }
    }

    override fun onPause() {
        super.onPause()
        mapFragment?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapFragment?.onResume()
    }

    companion object {
        /** Base address of the Places web service; the citymap.places.url system property points the app elsewhere. */
        @JvmStatic
        fun placesUrl(): String = System.getProperty("citymap.places.url", "https://maps.googleapis.com")

        /** Fetches the last location again and searches around it, as when the settings check passes. */
        @JvmStatic
        fun retryLocation(fragment: HomeFragment) = fragment.fetchLastLocation()
    }

    /**
     * An inner class, so onPostExecute can write the fragment's places and rootView directly;
     * doInBackground runs off the main thread, and onPostExecute runs on it.
     */
    @SuppressLint("StaticFieldLeak")
    inner class PlaceSearchTask : AsyncTask<String, Void, String>() {
        /**
         * Any failure, such as a malformed URL or a network error, is printed and leaves the
         * result empty, which onPostExecute treats as no data.
         */
        override fun doInBackground(vararg params: String): String {
            var result = ""
            try {
                result = URL(params[0]).readText()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return result
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            // An empty body, a parse failure, a null result or an empty results list all leave
            // places as it was and refreshPlaces uncalled; only a non-empty list replaces the held
            // places.
            if (result.length > 0) {
                try {
                    val placeResult = Gson().fromJson(result, PlaceResult::class.java)
                    if (placeResult != null) {
                        placeResult.results?.let {
                            if (it.size > 0) {
                                places.clear()
                                places.addAll(it)
                                refreshPlaces()
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }

            // The list is hidden whenever no places are held, including after a failed first
            // search; the cached root view is updated even while it is away.
            rootView?.findViewById<RecyclerView>(R.id.placeRV).let {
               it ?: return
                it.visibility = if (places.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }
}
