/*
 * Applies a picked list position as a working time. kind 0 sets the start picker and timeFrom; any
 * other kind sets the end picker and timeTo.
 */
package app.settings.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.GarlaZo.identist.ui.setting.SetupSettingsActivity;

public final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final SetupSettingsActivity activity;

    public SettingsItemClickListener(SetupSettingsActivity setupSettingsActivity, int kind) {
        this.kind = kind;
        this.activity = setupSettingsActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        SetupSettingsActivity setupSettingsActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The position serves as both the picker value and the stored time, so the list
                // order must match the picker: position 8 sets both to 8.
                setupSettingsActivity.binding.timeFromPicker.setValue(position);
                setupSettingsActivity.settingsState.timeFrom = position;
                return;
            default:
                setupSettingsActivity.binding.timeToPicker.setValue(position);
                setupSettingsActivity.settingsState.timeTo = position;
                return;
        }
    }
}
