/*
 * Shows a single-choice list of distances loaded from a string-array resource, plus a free-text
 * field. The choice is recorded in selectedIndex and selectedDistance, and DistanceButtonListener
 * later submits it through clickHandler. The last list entry works as an "other" option that
 * reveals the text field; every other entry is parsed as an integer distance. With an empty array
 * the list is hidden and the text field is shown at once. The state lives in public fields that
 * the button listener reads and writes.
 */
package app.distance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import app.common.ClickHandler;

import com.torvano.citymap.R;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class DistanceDialog extends Dialog {

    public final ClickHandler clickHandler;

    /** Reason string array selected index. */
    public int selectedIndex;

    /** Selected distance. */
    public int selectedDistance;

    public DistanceDialog(Context context, ClickHandler clickHandler) {
        super(context);
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (clickHandler == null) {
            Intrinsics.checkNotNullParameter(clickHandler, "clickHandler");
            throw null;
        }
        this.clickHandler = clickHandler;
        // Starts with no row selected (-1) and a distance of 5; tapping any row except the last
        // one replaces the distance.
        selectedIndex = -1;
        selectedDistance = 5;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_distance);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        String[] stringArray = context.getResources().getStringArray(R.array.distance_array);
        Intrinsics.checkNotNullExpressionValue(stringArray, "context.resources.getStr\u2026y(R.array.distance_array)");
        // Copies the resource strings into a mutable list. The item listener below captures this
        // list, so its size and order must match the adapter's rows.
        final ArrayList reasons = new ArrayList<>(ArraysKt.asList(Arrays.copyOf(stringArray, stringArray.length)));
        if (!reasons.isEmpty()) {
            ListView listView = findViewById(R.id.reasonListLV);
            Intrinsics.checkNotNullExpressionValue(listView, "reasonListLV");
            listView.setAdapter(
                    new ArrayAdapter(getContext(), android.R.layout.simple_list_item_single_choice, reasons));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            DistanceDialog.this.selectedIndex = position;
                            // With four entries, for example, position 3 is the "other" row:
                            // selectedDistance keeps its previous value and the text field
                            // appears. Positions 0 to 2 go through Integer.parseInt, so those
                            // entries must be plain integers or a NumberFormatException is thrown.
                            boolean isOtherSelect = position == reasons.size() - 1;
                            if (!isOtherSelect) {
                                DistanceDialog distanceDialog = DistanceDialog.this;
                                Object reason = reasons.get(position);
                                Intrinsics.checkNotNullExpressionValue(reason, "reasons[position]");
                                distanceDialog.selectedDistance = Integer.parseInt((String) reason);
                            }
                            // Animates the text field appearing or disappearing inside the root
                            // layout.
                            TransitionManager.beginDelayedTransition(DistanceDialog.this.findViewById(R.id.rootRL));
                            EditText descriptionET = DistanceDialog.this.findViewById(R.id.descriptionET);
                            Intrinsics.checkNotNullExpressionValue(descriptionET, "descriptionET");
                            descriptionET.setVisibility(isOtherSelect ? View.VISIBLE : View.GONE);
                        }
                    });
        } else {
            ListView listView = findViewById(R.id.reasonListLV);
            Intrinsics.checkNotNullExpressionValue(listView, "reasonListLV");
            listView.setVisibility(View.GONE);
            EditText descriptionET = findViewById(R.id.descriptionET);
            Intrinsics.checkNotNullExpressionValue(descriptionET, "descriptionET");
            descriptionET.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.cancelBT)
                .setOnClickListener(new DistanceButtonListener(0, this));
        findViewById(R.id.submitBT)
                .setOnClickListener(new DistanceButtonListener(1, this));
    }
}
