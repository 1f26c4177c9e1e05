/*
 * Handles a choice in one of two picker dialogs on ClientInfoActivity: action 0 stores the blood
 * type and any other action the rhesus factor. The tapped position is saved on the activity, its
 * label is shown in the matching text view, and the dialog is closed.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import app.callbacks.Constants;
import androidx.appcompat.app.AlertDialog;
import com.GarlaZo.identist.ui.ClientInfoActivity;

public final class ClientInfoItemClickListener implements AdapterView.OnItemClickListener {
    public final int action;
    public final ClientInfoActivity activity;
    public final AlertDialog dialog;

    public ClientInfoItemClickListener(ClientInfoActivity clientInfoActivity, AlertDialog pickerResult, int i) {
        this.action = i;
        this.activity = clientInfoActivity;
        this.dialog = pickerResult;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int i2 = this.action;
        AlertDialog baseDialog = this.dialog;
        ClientInfoActivity clientInfoActivity = this.activity;
        switch (i2) {
            case 0:
                clientInfoActivity.firstOptionIndex = i;
                // The position indexes the label table directly, so the picker list must match the
                // table's order and length; the Integer is a string resource id passed to setText.
                Integer label = Constants.BLOOD_TYPE_LABELS[i];
                clientInfoActivity.binding.firstOptionText.setText(label.intValue());
                baseDialog.dismiss();
                return;
            default:
                clientInfoActivity.secondOptionIndex = i;
                Integer label2 = Constants.RHESUS_LABELS[i];
                clientInfoActivity.binding.secondOptionText.setText(label2.intValue());
                baseDialog.dismiss();
                return;
        }
    }
}
