/*
 * A shared listener with no state that cancels whichever dialog it is attached to, whichever
 * button was pressed.
 */
package app.home.listener;

import android.content.DialogInterface;

public final class HomeCancelListener implements DialogInterface.OnClickListener {
    public static final HomeCancelListener INSTANCE = new HomeCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
