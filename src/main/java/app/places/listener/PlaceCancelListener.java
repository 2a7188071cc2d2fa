/*
 * A shared listener with no state for the place dialog's cancel button; it cancels the dialog
 * whatever button index is passed.
 */
package app.places.listener;

import android.content.DialogInterface;

public final class PlaceCancelListener implements DialogInterface.OnClickListener {
    public static final PlaceCancelListener INSTANCE = new PlaceCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
