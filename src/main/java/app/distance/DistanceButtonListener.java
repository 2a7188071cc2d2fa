/*
 * Handles the distance dialog's two buttons, picked by the action code given at construction.
 * Cancel only dismisses the dialog. Submit checks the dialog's state and then either passes a
 * distance to the dialog's click handler and dismisses, or shows a short toast. It reads
 * selectedIndex, selectedDistance and the descriptionET field that DistanceDialog sets up, so it
 * depends on the dialog's onCreate having run first.
 */
package app.distance;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvano.citymap.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DistanceButtonListener implements View.OnClickListener {
    /** 0 = cancel, 1 = submit. */
    public final int action;
    public final DistanceDialog dialog;

    public DistanceButtonListener(int action, DistanceDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Context context;
        String message;
        // Any action code other than 0 or 1 throws a NullPointerException through throw null.
        switch (action) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                DistanceDialog distanceDialog = this.dialog;
                // -1 is the dialog's starting index and means no list row has been tapped yet.
                if (distanceDialog.selectedIndex == -1) {
                    context = distanceDialog.getContext();
                    message = "Please select any distance first!";
                } else {
                    EditText descriptionET = distanceDialog.findViewById(R.id.descriptionET);
                    Intrinsics.checkNotNullExpressionValue(descriptionET, "descriptionET");
                    // A shown but empty distance field is reported instead of submitted.
                    boolean isInputEmpty = false;
                    if (descriptionET.getVisibility() == View.VISIBLE) {
                        CharSequence input = descriptionET.getText();
                        if (input == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.checkNotNullExpressionValue(input, "descriptionET.text!!");
                        isInputEmpty = input.length() == 0;
                    }
                    if (!isInputEmpty) {
                        // A hidden field means a preset row was chosen, so the distance the dialog
                        // parsed from that row is sent unchanged.
                        if (descriptionET.getVisibility() != View.VISIBLE) {
                            distanceDialog.clickHandler.onItemClick(distanceDialog.selectedDistance);
                            distanceDialog.dismiss();
                            return;
                        }
                        // Only positive whole typed values are accepted; zero, negative or other
                        // text such as "5.5" falls through to the "enter distance" message.
                        Integer typedDistance = StringsKt.toIntOrNull(String.valueOf(descriptionET.getText()));
                        if (typedDistance != null && typedDistance > 0) {
                            // The typed value replaces selectedDistance before it is submitted;
                            // for example, "12" sends 12.
                            distanceDialog.selectedDistance = typedDistance;
                            distanceDialog.clickHandler.onItemClick(distanceDialog.selectedDistance);
                            distanceDialog.dismiss();
                            return;
                        }
                    }
                    // Reached both when the shown field is empty and when the typed text is not a
                    // positive integer.
                    context = distanceDialog.getContext();
                    message = "Please enter distance";
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return;
            default:
                throw null;
        }
    }
}
