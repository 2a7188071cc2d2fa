/*
 * Dialog button listener that starts navigation to the place at the given index in the home
 * fragment's places list, then cancels the dialog. If that place has no geometry, no location or a
 * missing coordinate, the dialog is only cancelled.
 */
package app.home.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torvano.citymap.ui.home.HomeFragment;

import unnamed.Geometry;
import unnamed.Location;

public final class HomeNavigateListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;
    public final int position;

    public HomeNavigateListener(HomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
	    Geometry geometry = fragment.places.get(this.position).geometry;
	    Location location = (geometry != null ? geometry.location : null);
	    Double lat = (location != null ? location.lat : null);
	    Double lng = (location != null ? location.lng : null);
        if (fragment == null) {
            throw null;
        }
        if (!(lat == null || lng == null)) {
	        try {
		        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lng + "&mode=d");
		        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				mapIntent.setPackage("com.google.android.apps.maps");
		        // Any exception from starting the activity, such as no installed app being able to
		        // handle the intent, is printed rather than thrown, so the dialog is still
		        // cancelled.
		        fragment.startActivity(mapIntent);
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
        }
        dialogInterface.cancel();
    }
}
