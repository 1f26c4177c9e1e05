/*
 * Handles clicks for several TreatmentPlanActivity controls, and the action given at construction
 * selects the behavior. Action 0 toggles a select-all mode over the teeth, action 1 opens a
 * multi-select picker of treatment types, action 2 calls openItem with null, and any other action
 * refreshes the activity's adapter.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.TreatmentPlanActivity;

import app.callbacks.MultiCallback;
import app.dialogs.DialogUtils;
import androidx.appcompat.app.AlertDialog;
import app.listing.ItemListAdapter;
import app.picker.MultiSelectPicker;

import java.util.Collection;

public final class TreatmentPlanClickListener implements View.OnClickListener {
    public final int action;
    public final TreatmentPlanActivity activity;

    @Override
    public final void onClick(View view) {
        int i = this.action;
        TreatmentPlanActivity treatmentPlanActivity = this.activity;
        switch (i) {
            case 0:
                // selectAllMode decides the state written to every tooth: -1 when it is true, -2
                // when it is false. The icon and label then switch to show the opposite action,
                // and the flag is flipped at the end so the next click does the other one.
                if (treatmentPlanActivity.selectAllMode) {
                    TeethHistoryHolder teethHistoryHolder = treatmentPlanActivity.toothState;
                    // With a null toothStates array the loop and the notify are skipped, but the
                    // icon, label and flag still change.
                    if (teethHistoryHolder.toothStates != null) {
                        for (int tooth = 0; tooth < teethHistoryHolder.toothStates.length; tooth++) {
                            teethHistoryHolder.setToothState(tooth, -1);
                        }
                        // A single notifyDataSetChanged after the loop redraws the list once,
                        // rather than once per tooth.
                        teethHistoryHolder.adapter.notifyDataSetChanged();
                    }
                    ((ImageView) treatmentPlanActivity.binding.teethSelectIcon).setImageResource(R.drawable.teeth_selected);
                    treatmentPlanActivity.binding.teethSelectLabel.setText(R.string.app_select);
                } else {
                    TeethHistoryHolder teethHistoryHolder2 = treatmentPlanActivity.toothState;
                    if (teethHistoryHolder2.toothStates != null) {
                        for (int tooth = 0; tooth < teethHistoryHolder2.toothStates.length; tooth++) {
                            teethHistoryHolder2.setToothState(tooth, -2);
                        }
                        teethHistoryHolder2.adapter.notifyDataSetChanged();
                    }
                    ((ImageView) treatmentPlanActivity.binding.teethSelectIcon).setImageResource(R.drawable.teeth_unselected);
                    treatmentPlanActivity.binding.teethSelectLabel.setText(R.string.app_unselect);
                }
                treatmentPlanActivity.selectAllMode = !treatmentPlanActivity.selectAllMode;
                return;
            case 1:
                Collection values = treatmentPlanActivity.treatmentTypes.values();
                ItemListAdapter multiSelectPicker = new MultiSelectPicker();
                // The picker receives the clicked view and every treatment type before the dialog
                // is shown.
                multiSelectPicker.postItems(view, values);
                AlertDialog pickerResult = DialogUtils.showPicker(treatmentPlanActivity, multiSelectPicker);
                // The listener is assigned after showPicker because MultiCallback needs the dialog
                // that showPicker returns.
                multiSelectPicker.listener = new MultiCallback(16, treatmentPlanActivity, pickerResult);
                return;
            case 2:
                treatmentPlanActivity.openItem(null);
                return;
            default:
                treatmentPlanActivity.adapter.refresh();
                return;
        }
    }

    public TreatmentPlanClickListener(TreatmentPlanActivity treatmentPlanActivity, int i) {
        this.action = i;
        this.activity = treatmentPlanActivity;
    }
}
