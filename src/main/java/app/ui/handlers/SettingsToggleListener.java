/*
 * Handles the settings screen's switches, with kind picking which setting a change applies to.
 * Switches that need a runtime permission are forced off and only request it, passing a
 * SettingToggleCallback that carries the same button. Turning them off cancels the matching
 * reminder work through reminderScheduler. The currency switch shows or clears the currency text,
 * and the logo switch keeps its state and may start a license check.
 */
package app.ui.handlers;

import android.os.Build;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.GarlaZo.identist.ui.SettingActivity;
import com.GarlaZo.identist.worker.notification.birthday.ProfileSyncWork;

import app.license.LicenseChecks;
import app.license.TrialLoginCallback;
import app.reminder.ReminderKind;
import app.reminder.ReminderScheduler;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 covers the calendar permissions, 1 the currency text, 2 POST_NOTIFICATIONS with the event
     * work, 3 the birthday work, and any other value the logo.
     */
    public final int kind;
    public final SettingActivity activity;

    public SettingsToggleListener(SettingActivity settingActivity, int i) {
        this.kind = i;
        this.activity = settingActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingActivity settingActivity = this.activity;
        switch (this.kind) {
            // Calendar use is disabled and the switch reset on every change, so neither is on when
            // this returns, whichever way the user moved the switch.
            case 0:
                settingActivity.calendarSync.setCalendarUseEnabled(false);
                compoundButton.setChecked(false);
                if (isChecked) {
                    settingActivity.permissionHelper.request(settingActivity, new SettingToggleCallback(settingActivity, compoundButton, 0), "android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");
                    return;
                }
                return;
            case 1:
                TextView textView = settingActivity.binding.currencyEdit;
                String str = "";
                if (isChecked) {
                    // When on, the saved currency from settings is shown; when off, the text is
                    // cleared.
                    str = settingActivity.settings.currency;
                }
                textView.setText(str);
                // 0 is View.VISIBLE and 8 is View.GONE, so the currency takes no space while the
                // switch is off.
                settingActivity.binding.currencyEdit.setVisibility(isChecked ? 0 : 8);
                return;
            case 2:
                int i = SettingActivity.REQUEST_CODE;
                settingActivity.getClass();
                compoundButton.setChecked(false);
                if (isChecked) {
                    settingActivity.permissionHelper.request(settingActivity, new SettingToggleCallback(settingActivity, compoundButton, 2), "android.permission.POST_NOTIFICATIONS");
                    return;
                }
                // Turning off cancels both SYNC_EVENT and EVENT work and asks the system to revoke
                // POST_NOTIFICATIONS once the process is killed.
                ReminderScheduler manager = settingActivity.reminderScheduler;
                manager.getClass();
                manager.cancelWork(ReminderKind.SYNC_EVENT);
                manager.cancelWork(ReminderKind.EVENT);
                settingActivity.permissionHelper.getClass();
                settingActivity.getApplicationContext().revokeSelfPermissionsOnKill((List) Stream.of((Object[]) new String[]{"android.permission.POST_NOTIFICATIONS"}).collect(Collectors.toList()));
                return;
            case 3:
                // From API 33 (TIRAMISU), POST_NOTIFICATIONS is a runtime permission, so the
                // switch is forced off and the birthday options hidden. Earlier versions skip the
                // request and act on the change directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    int i2 = SettingActivity.REQUEST_CODE;
                    settingActivity.getClass();
                    compoundButton.setChecked(false);
                    settingActivity.binding.birthdayOptions.setVisibility(8);
                    if (isChecked) {
                        // Passes callback kind 1 here, while the event switch passes kind 2.
                        settingActivity.permissionHelper.request(settingActivity, new SettingToggleCallback(settingActivity, compoundButton, 1), "android.permission.POST_NOTIFICATIONS");
                        return;
                    }
                    ReminderScheduler reminderScheduler = settingActivity.reminderScheduler;
                    reminderScheduler.getClass();
                    reminderScheduler.cancelWork(ReminderKind.SYNC_PROFILE_BIRTHDAY);
                    reminderScheduler.cancelWork(ReminderKind.PROFILE_BIRTHDAY);
                    return;
                }
                ReminderScheduler reminderScheduler2 = settingActivity.reminderScheduler;
                reminderScheduler2.getClass();
                if (isChecked) {
                    // Below API 33, turning on schedules ProfileSyncWork periodically under
                    // SYNC_PROFILE_BIRTHDAY, with minutes as the unit. Turning off cancels both
                    // birthday works, and the options' visibility then follows the switch.
                    reminderScheduler2.schedulePeriodic(ReminderKind.SYNC_PROFILE_BIRTHDAY, ProfileSyncWork.class, TimeUnit.MINUTES);
                } else {
                    reminderScheduler2.cancelWork(ReminderKind.SYNC_PROFILE_BIRTHDAY);
                    reminderScheduler2.cancelWork(ReminderKind.PROFILE_BIRTHDAY);
                }
                settingActivity.binding.birthdayOptions.setVisibility(isChecked ? 0 : 8);
                return;
            default:
                int i3 = SettingActivity.REQUEST_CODE;
                settingActivity.getClass();
                // Unlike the other switches, this one keeps the user's choice. The license check
                // runs only when the logo is turned on without a logo.
                compoundButton.setChecked(isChecked);
                settingActivity.setLogoVisible(isChecked);
                if (isChecked && settingActivity.settings.logo == null) {
                    SettingsRunnable runnable = new SettingsRunnable(settingActivity, 0);
                    SettingsRunnable runnable2 = new SettingsRunnable(settingActivity, 1);
                    // SettingsRunnable kinds 0 and 1 are both handed to TrialLoginCallback
                    // together with the activity.
                    LicenseChecks.checkLicense(settingActivity, new TrialLoginCallback(settingActivity, runnable, runnable2));
                    return;
                }
                return;
        }
    }
}
