/*
 * Shows a list of nearby places of one type, fetched from a place-search web endpoint around the
 * device's last known location. loadPlaces starts every search: it checks connectivity, reads
 * title and type from the arguments, asks for location permission and then checks location
 * settings; PlaceListTaskListener and onActivityResult lead on to fetchLastLocation, which builds
 * the search URL and runs PlacesFetchTask. The task reads the reply off the main thread, parses it
 * with Gson into the shared places list and the next-page token, and then refreshes the adapter,
 * spinner and error panel. A click carrying more than one argument requests the next page with
 * that token; a single-argument click offers navigation to the chosen place.
 */
package com.torvano.citymap.ui.places

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.navigation.places.PlaceListAdapter
import app.common.PermissionRequester
import app.common.ClickHandler
import app.distance.DistanceDialog
import app.places.listener.PlaceCancelListener
import app.places.listener.PlaceNavigateListener
import app.places.listener.PlaceRefreshListener
import app.places.listener.PlaceSnackbarDismissListener
import app.places.listener.PlaceListTaskListener
import com.torvano.citymap.ui.home.HomeFragment
import android.widget.Toast
import com.torvano.citymap.MainActivity
import com.torvano.citymap.R
import com.torvano.citymap.data.PlaceResult
import unnamed.PlacesData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import java.net.URL
import java.util.ArrayList

class PlaceListFragment : Fragment(), ClickHandler {

    private var location: Location? = null
    private var placeType: String? = null
    /**
     * Search radius in kilometres; it is multiplied by 1000 into metres for the radius query
     * parameter, so the default 5 becomes 5000.
     */
    private var distance: Int = 5
    private var title: String? = ""
    /**
     * Token from the last parsed reply; loadPlaces resets it to null, and a further page is
     * requested only while it is non-empty.
     */
    private var nextPageToken: String? = null
    private var adapter: PlaceListAdapter? = null
    @JvmField var snackbar: Snackbar? = null
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place,
     * never reassigned; showError reads its size to decide whether the error panel shows.
     */
    @JvmField var places = ArrayList<PlacesData>()
    /**
     * Assigned in onCreateView, so fetchLastLocation must not run before the view is created.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_activity_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_place_list, container, false)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity as MainActivity)
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_distance -> {
                // The dialog passes the new radius in kilometres as its first argument; picking 10
                // retitles the bar "Title (10 KM)" and restarts the search with radius 10000.
                DistanceDialog(requireActivity(), object : ClickHandler {
                    override fun onItemClick(vararg item: Any?) {
                        if (item.isNotEmpty()) {
                            distance = item[0] as Int
                            (activity as MainActivity).setActionBarTitle(title + " (" + distance + " KM)")
                            showRefreshing()
                            loadPlaces()
                        }
                    }
                }).show()
                return true
            }
            else -> return false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call onCreateOptionsMenu is not invoked and the distance action never
        // appears.
        setHasOptionsMenu(true)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshSRL)
            ?.also {
                it.setColorSchemeResources(R.color.colorAccent)
            }
            ?.setOnRefreshListener(PlaceRefreshListener(this))

        // The first search starts as soon as the view exists; later searches come from swipe,
        // retry or the distance dialog.
        loadPlaces()
    }

    private fun fetchLastLocation() {
        fusedLocationClient.lastLocation.addOnSuccessListener { lastLocation ->
            // A location that arrives after the user left the list is dropped.
            if (view == null) return@addOnSuccessListener
            if (lastLocation != null) {
                location = lastLocation
                // The list is cleared before the fetch so the new reply replaces earlier results
                // instead of being appended to them, and updateAdapter redraws the now empty list.
                if (!placeType.isNullOrEmpty()) {
                    places.clear()
                    updateAdapter()
                    val mapURL =
                        HomeFragment.placesUrl() + "/maps/api/place/search/json?types=" + placeType +
                                "&location=" + lastLocation.latitude + "," + lastLocation.longitude +
                                "&radius=" + distance * 1000 +
                                "&key=YOUR_GOOGLE_MAPS_API_KEY&sensor=true&rankBy=distance"
                    // Because the list was just cleared, showError shows the panel with this
                    // waiting text until the reply arrives.
                    showError(getString(R.string.please_wait, title))
                    PlacesFetchTask().execute(mapURL)
                }
            } else {
                // No location is known, so nothing is searched: stop the spinner and say so.
                hideRefreshing()
                showError(getString(R.string.unable_to_get_location))
            }
        }
    }

    // region public functions
    public fun loadPlaces() {
        // Dropping the old token keeps a later load-more from paging through a previous search.
        nextPageToken = null
        snackbar?.dismiss()
        showRefreshing()
        // activeNetworkInfo can be null when there is no network; comparing with true treats that
        // null as offline.
        if ((requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnectedOrConnecting == true) {
            // Title and type are re-read from the arguments on every load, defaulting to empty; an
            // empty type skips the permission request and no search runs.
            arguments?.let {
                title = it.getString("title", "")
                placeType = it.getString("type", "")
                (activity as MainActivity).setActionBarTitle(title + " (" + distance + " KM)")
                if (!placeType.isNullOrEmpty()) {
                    PermissionRequester.requestPermissions(
                        activity as MainActivity,
                        PermissionRequester.LOCATION_PERMISSIONS
                    ) { permissionGranted ->
                        if (permissionGranted) {
                            requestLocationUpdates()
                        } else {
                            hideRefreshing()
                            showError(getString(R.string.txt_need_permission))
                        }
                    }
                }
            }
        } else {
            // Offline path: the spinner stops, any earlier snackbar is replaced by an indefinite
            // one with a retry action, and the error panel shows only if the list is empty.
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshSRL)?.also {
                it.isRefreshing = false
            }
            val message = getString(R.string.please_turn_internet)
            val mainLayout = requireView().findViewById<ConstraintLayout>(R.id.mainCL)
            snackbar?.dismiss()
            snackbar = Snackbar.make(mainLayout, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.retry), PlaceSnackbarDismissListener(this))
            snackbar?.show()
            showError(getString(R.string.please_turn_internet))
        }
    }
    // endregion

    // region private functions
    private fun showRefreshing() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshSRL)?.also {
            it.isRefreshing = true
        }
    }

    private fun hideRefreshing() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshSRL)?.also {
            it.isRefreshing = false
        }
    }

    /**
     * The text is set only while the list is empty; a null text keeps whatever the panel showed
     * before, and a non-empty list hides the panel whatever text is passed.
     */
    private fun showError(errorText: String?) {
        if (places.isEmpty()) {
            if (errorText != null) {
                view?.findViewById<AppCompatTextView>(R.id.errorTV)?.apply {
                    setText(errorText)
                }
            }
            view?.findViewById<View>(R.id.errorLL)?.also {
                it.visibility = View.VISIBLE
            }
        } else {
            view?.findViewById<View>(R.id.errorLL)?.also {
                it.visibility = View.GONE
            }
        }
    }

    private fun requestLocationUpdates() {
        // The settings check asks for high accuracy; its outcome goes to PlaceListTaskListener,
        // which is given this fragment.
        val settingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
            .build()
        LocationServices.getSettingsClient(activity as MainActivity)
            .checkLocationSettings(settingsRequest)
            .addOnCompleteListener(PlaceListTaskListener(this))
    }

    private fun updateAdapter() {
        // The first call builds the adapter around the shared places list and attaches it to the
        // RecyclerView with a vertical layout, so it needs the view to exist; later calls only
        // pass the current location and redraw everything.
        val currentAdapter = adapter
        if (currentAdapter == null) {
            adapter = PlaceListAdapter(
                this@PlaceListFragment,
                places
            ).also {
                it.userLocation = location
            }
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.placeRV)
            recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            recyclerView.adapter = adapter
        } else {
            currentAdapter.userLocation = location
            adapter?.notifyDataSetChanged()
        }
    }
    // endregion

    @SuppressLint("StaticFieldLeak")
    private inner class PlacesFetchTask : AsyncTask<String, Void, String>() {

        /**
         * Returns the whole reply body as text; any failure yields an empty string, which
         * onPostExecute treats as an error and reports with the default text.
         */
        override fun doInBackground(vararg params: String): String {
            return try {
                URL(params[0]).readText()
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        override fun onPostExecute(s: String) {
            super.onPostExecute(s)
            // A reply that arrives after the user left the list is dropped.
            if (view == null) return
            // The default text stands unless a parsed reply leaves the list empty; when results
            // exist, showError hides the panel anyway.
            var errorString = getString(R.string.error_text_default)
            if (s.isNotEmpty()) {
                try {
                    val placesObj = Gson().fromJson(s, PlaceResult::class.java)
                    if (placesObj != null) {
                        // Taken from every parsed reply, so a reply without a token leaves it null
                        // and load-more stops.
                        nextPageToken = placesObj.next_page_token

                        if (placesObj.results != null && placesObj.results.size > 0) {
                            // Results are appended, so later pages accumulate under the first;
                            // clearing happens only in fetchLastLocation.
                            places.addAll(placesObj.results)
                            updateAdapter()
                        }
                        if (places.size == 0) {
                            errorString = getString(R.string.error_text, title ?: "places", distance)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            (activity as MainActivity).countAdAndMaybeShow()
            hideRefreshing()
            showError(errorString)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this request code is handled: OK fetches the location, cancel shows a toast, and
        // any other result is ignored.
        if (requestCode == 102) {
            when (resultCode) {
                Activity.RESULT_OK -> fetchLastLocation()
                Activity.RESULT_CANCELED -> Toast.makeText(activity, getString(R.string.unable_to_get_location), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Static entry points let the separate listener classes reach this fragment's private steps.
     */
    companion object {
        @JvmStatic
        fun onRetry(fragment: PlaceListFragment) = fragment.loadPlaces()

        @JvmStatic
        fun onPermissionGranted(fragment: PlaceListFragment) = fragment.fetchLastLocation()

        @JvmStatic
        fun hideRefreshing(fragment: PlaceListFragment) = fragment.hideRefreshing()
    }

    /**
     * More than one argument means a load-more request; a single argument is a position in places.
     */
    public override fun onItemClick(vararg item: Any?) {
        if (item.isNotEmpty()) {
            if (item.size > 1) {
                if (!nextPageToken.isNullOrEmpty()) {
                    showRefreshing()
                    val mapURL =
                        HomeFragment.placesUrl() + "/maps/api/place/search/json?key=YOUR_GOOGLE_MAPS_API_KEY&sensor=true&rankBy=distance&pagetoken=$nextPageToken"
                    // The next-page request carries only the token and not the type, location or
                    // radius; its results are appended by onPostExecute.
                    PlacesFetchTask().execute(mapURL)
                }
            } else {
                val pos = item[0] as Int
                // The dialog is skipped when getAdCount() + 1 equals 5, for example when the count
                // is 4; countAdAndMaybeShow runs either way.
                if ((activity as MainActivity).getAdCount() + 1 != 5) {
                    val alertDialogBuilder = AlertDialog.Builder(requireActivity())
                        .setTitle(resources.getString(R.string.navigate))
                        .setMessage(resources.getString(R.string.navigate_with_google_map, places[pos].name))
                        .setCancelable(false)
                        .setPositiveButton(resources.getString(android.R.string.yes), PlaceNavigateListener(this, pos))
                        .setNegativeButton(resources.getString(android.R.string.no), PlaceCancelListener.INSTANCE)
                    val alertDialog = alertDialogBuilder.create()
                    alertDialog.show()
                }
                (activity as MainActivity).countAdAndMaybeShow()
            }
        }
    }
}
