/*
 * Opens a material alert dialog holding a five-column grid of tooth options for the treatment type
 * screen. Kind 0 fills the grid with ToothOption.TREATMENT_TYPES, and every other kind with
 * ToothOption.TREATMENT_TOOTH. The item listener is attached only after show(), because it
 * receives the dialog instance that show() returns and is therefore bound to the dialog actually
 * on screen.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.GridView;

import com.GarlaZo.identist.ui.TreatmentTypeActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class TreatmentDialogClickHandler implements View.OnClickListener {
    public final int kind;
    public final TreatmentTypeActivity activity;

    public TreatmentDialogClickHandler(final TreatmentTypeActivity treatmentTypeActivity, final int kind) {
        this.kind = kind;
        this.activity = treatmentTypeActivity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            default: {
                final int requestCode = TreatmentTypeActivity.REQUEST_CODE;
                this.activity.getClass();
                // A new grid and dialog are built on every click, so repeated taps open separate
                // dialogs, each with its own listener.
                final GridView gridView = new GridView(this.activity);
                gridView.setNumColumns(5);
                gridView.setAdapter(new ToothColorAdapter(this.activity, ToothOption.TREATMENT_TOOTH));
                final MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this.activity);
                materialAlertDialogBuilder.setView(gridView);
                // The listener's last argument tells which grid it serves: 1 for the tooth grid, 0
                // for the types grid.
                gridView.setOnItemClickListener(new TreatmentTypeItemClickListener(this.activity, materialAlertDialogBuilder.show(), 1));
                return;
            }
            case 0: {
                final int requestCode = TreatmentTypeActivity.REQUEST_CODE;
                this.activity.getClass();
                final GridView gridView2 = new GridView(this.activity);
                gridView2.setNumColumns(5);
                // The same construction as the other branch; only the option set and the
                // listener's final argument differ.
                gridView2.setAdapter(new ToothColorAdapter(this.activity, ToothOption.TREATMENT_TYPES));
                final MaterialAlertDialogBuilder materialAlertDialogBuilder2 = new MaterialAlertDialogBuilder(this.activity);
                materialAlertDialogBuilder2.setView(gridView2);
                gridView2.setOnItemClickListener(new TreatmentTypeItemClickListener(this.activity, materialAlertDialogBuilder2.show(), 0));
                return;
            }
        }
    }
}
