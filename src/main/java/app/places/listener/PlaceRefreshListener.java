/*
 * Passes the place list's swipe-to-refresh gesture to the fragment's static onRetry, using the
 * fragment held since construction.
 */
package app.places.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvano.citymap.ui.places.PlaceListFragment;

public final class PlaceRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final PlaceListFragment fragment;

    @Override 
    public final void onRefresh() {
        PlaceListFragment.onRetry(fragment);
    }

    public PlaceRefreshListener(PlaceListFragment fragment) {
        this.fragment = fragment;
    }
}
