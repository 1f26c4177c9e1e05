/*
 * Permission callback created by SettingsCheckedListener; per that listener's comments, launch
 * runs once the permission is granted and turns the switch back on. cancel does nothing, so a
 * denial leaves the switch and state as the listener left them.
 */
package app.settings.listeners;

import android.widget.CompoundButton;

import com.GarlaZo.identist.ui.setting.SetupSettingsActivity;

import app.callbacks.ImageIntentLauncher;

public final class PermissionCallback implements ImageIntentLauncher {
    public final int kind;
    public final SetupSettingsActivity activity;
    public final CompoundButton button;

    public PermissionCallback(SetupSettingsActivity setupSettingsActivity, CompoundButton compoundButton, int kind) {
        this.kind = kind;
        this.activity = setupSettingsActivity;
        this.button = compoundButton;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void launch() {
        int kind = this.kind;
        CompoundButton compoundButton = this.button;
        SetupSettingsActivity setupSettingsActivity = this.activity;
        // kind 0 is the notification switch; every other kind enables calendar use and then checks
        // the button.
        switch (kind) {
            case 0:
                // setChecked(true) re-enters SettingsCheckedListener, whose kind 0 path sets
                // birthdaysUsed to false, so the true below must come after it.
                compoundButton.setChecked(true);
                setupSettingsActivity.settingsState.birthdaysUsed = true;
                return;
            default:
                setupSettingsActivity.calendarSync.setCalendarUseEnabled(true);
                compoundButton.setChecked(true);
                return;
        }
    }
}
