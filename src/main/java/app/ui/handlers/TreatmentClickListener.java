/*
 * Handles clicks in the treatment screen, with action fixed per listener: toggling all teeth
 * between two states, opening a multi-select picker of treatment types, saving the selection, or
 * refreshing the list adapter. The toggle case reads and then flips host.initialized, which
 * decides which way the next click goes.
 */
package app.ui.handlers;

import android.view.View;

import app.callbacks.MultiCallback;
import app.dialogs.DialogUtils;
import app.listing.ItemListAdapter;
import app.picker.MultiSelectPicker;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.TreatmentActivity;

/**
 * Click handler for TreatmentActivity. action picks the behaviour, and any value other than the
 * three constants redraws host.adapter.
 */
public final class TreatmentClickListener implements View.OnClickListener {

    public static final int ACTION_TOGGLE_TOOTH_SELECTION = 0;
    public static final int ACTION_SHOW_TYPE_PICKER = 1;
    public static final int ACTION_SAVE_SELECTION = 2;

    public final TreatmentActivity activity;
    public final int action;

    public TreatmentClickListener(TreatmentActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        TreatmentActivity host = activity;
        switch (action) {
            case ACTION_TOGGLE_TOOTH_SELECTION:
                // When the flag is true every tooth is set to -1 and the button then offers
                // selecting; otherwise every tooth becomes -2 and it offers unselecting. The flag
                // flips after either branch, so clicks alternate.
                if (host.initialized) {
                    int i;
                    TeethHistoryHolder holder = host.toothState;
                    // A null state array skips the per-tooth update, but the icon, label and flag
                    // still change.
                    if (holder.toothStates != null) {
                        for (i = 0; i < holder.toothStates.length; i++) holder.setToothState(i, -1);
                        holder.adapter.notifyDataSetChanged();
                    }
                    host.binding.teethSelectIcon.setImageResource(R.drawable.teeth_selected);
                    host.binding.teethSelectLabel.setText(R.string.app_select);
                } else {
                    int i;
                    TeethHistoryHolder holder = host.toothState;
                    if (holder.toothStates != null) {
                        for (i = 0; i < holder.toothStates.length; i++) holder.setToothState(i, -2);
                        holder.adapter.notifyDataSetChanged();
                    }
                    host.binding.teethSelectIcon.setImageResource(R.drawable.teeth_unselected);
                    host.binding.teethSelectLabel.setText(R.string.app_unselect);
                }
                host.initialized = !host.initialized;
                break;
            case ACTION_SHOW_TYPE_PICKER:
                ItemListAdapter typePicker = new MultiSelectPicker();
                typePicker.postItems(v, host.treatmentTypes.values());
                androidx.appcompat.app.AlertDialog pickerDialog = DialogUtils.showPicker(host, typePicker);
                // The callback is built after showPicker so it can hold the dialog that call
                // returns.
                typePicker.listener = new MultiCallback(14, host, pickerDialog);
                break;
            case ACTION_SAVE_SELECTION:
                host.saveSelection(null);
                break;
            default:
                host.adapter.refresh();
                break;
        }
    }
}
