/*
 * Click listener for the place list's snackbar action: it hides the fragment's current snackbar if
 * one is set, then reloads the places; the reload runs even when no snackbar is set.
 */
package app.places.listener;

import android.view.View;

import com.torvano.citymap.ui.places.PlaceListFragment;
import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class PlaceSnackbarDismissListener implements View.OnClickListener {
	public final PlaceListFragment fragment;

	@Override
	public final void onClick(View view) {
		BaseTransientBottomBar snackbar = fragment.snackbar;
		if (snackbar != null) {
			snackbar.dismiss();
		}

		fragment.loadPlaces();
	}

	public PlaceSnackbarDismissListener(PlaceListFragment fragment) {
		this.fragment = fragment;
	}
}
