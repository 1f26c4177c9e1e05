/*
 * Reacts to the setup switches by kind: 0 stores birthdaysUsed, 1 handles calendar use, 2 is
 * another notification switch, and any other kind stores chartUsed. The permission-backed switches
 * are forced off unless their permissions are already held. The permission helper is then asked,
 * and the callback it gets turns them back on. Chart changes store the choice and re-show the
 * current page.
 */
package app.settings.listeners;

import android.os.Build;
import android.widget.CompoundButton;

import com.GarlaZo.identist.ui.setting.SetupSettingsActivity;

import app.callback.ForwardingCallback;
import app.dispatch.PermissionHelper;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SetupSettingsActivity activity;

    public SettingsCheckedListener(SetupSettingsActivity setupSettingsActivity, int kind) {
        this.kind = kind;
        this.activity = setupSettingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int kind = this.kind;
        SetupSettingsActivity context = this.activity;
        switch (kind) {
            case 0:
                // From Android 13 on, the switch is only turned on once the notification permission is granted
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Forced off until the permission is granted; setChecked(false) calls this listener
                    // again with isChecked false, which only clears the state. A denial leaves both
                    // off; once granted, the launch's setChecked(true) changes nothing here again.
                    compoundButton.setChecked(isChecked && PermissionHelper.hasPermissions(context, new String[]{"android.permission.POST_NOTIFICATIONS"}));
                    context.settingsState.birthdaysUsed = false;
                    if (isChecked) {
                        // The permission is requested only when turning on; PermissionCallback
                        // kind 0 later checks the button and sets birthdaysUsed to true.
                        context.permissionHelper.request(context, new PermissionCallback(context, compoundButton, 0), "android.permission.POST_NOTIFICATIONS");
                        return;
                    }
                    return;
                }
                // Before Android 13 there is no runtime notification permission, so the switch
                // value is stored directly.
                context.settingsState.birthdaysUsed = isChecked;
                return;
            case 1:
                // Calendar use is switched off on every change, in either direction, before the
                // permission check.
                context.calendarSync.setCalendarUseEnabled(false);
                // As in case 0, setChecked re-enters this listener with the final value, and the
                // switch drops to off unless both calendar permissions are held.
                compoundButton.setChecked(isChecked && PermissionHelper.hasPermissions(context, new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"}));
                if (isChecked) {
                    context.permissionHelper.request(context, new PermissionCallback(context, compoundButton, 1), "android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");
                    return;
                }
                return;
            case 2:
                compoundButton.setChecked(isChecked && PermissionHelper.hasPermissions(context, new String[]{"android.permission.POST_NOTIFICATIONS"}));
                if (isChecked) {
                    // Unlike case 0, no settings field is written here; the button goes to
                    // ForwardingCallback together with 20.
                    context.permissionHelper.request(context, new ForwardingCallback(compoundButton, 20), "android.permission.POST_NOTIFICATIONS");
                    return;
                }
                return;
            default:
                context.settingsState.chartUsed = isChecked;
                // chartUsed is stored before the current page is shown again, so the page is shown
                // with the new value in place.
                context.showPage(context.currentPage);
                return;
        }
    }
}
