/*
 * Moves a ClinicSettingsRecord between SettingActivity's form and storage. bind stores the record
 * on the activity, attaches listeners, fills every field, and sets loaded to true last.
 * createRecord writes the form back into that same settings object, saves it through
 * SettingsLoader, and publishes the currency to the static Formatters.currency. For this reason
 * bind must run before createRecord. getLabel supplies the hour labels for the two time pickers.
 */
package app.ui.handlers;

import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;

import com.GarlaZo.identist.ui.SettingActivity;
import com.bumptech.glide.DateTimeFields;

import app.callbacks2.FormBinder;
import app.callbacks2.RecordCreator;
import app.callbacks.Constants;
import app.callbacks.SettingsLoader;
import app.dispatch.PermissionHelper;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.SyncEntity;
import app.format.Formatters;
import app.views.ViewUtils2;

import java.text.DecimalFormat;

public final class SettingBinder implements FormBinder, RecordCreator, LabelProvider {
    public final SettingActivity activity;

    @Override
    public void bind(SyncEntity entity) {
        ClinicSettingsRecord clinicSettingsRecord = (ClinicSettingsRecord) entity;
        final SettingActivity activity = this.activity;
        activity.settings = clinicSettingsRecord;
        // A second binder over the same activity acts as the pickers' label provider, and its
        // getLabel reads the device's 24-hour setting from that activity.
        SettingBinder settingBinder = new SettingBinder(activity);
        // Listeners are attached before the values are set, so the setChecked calls further down
        // fire them. loaded becomes true only after every value is in place.
        activity.binding.calendarSwitch.setOnCheckedChangeListener(new SettingsToggleListener(activity, 0));
        activity.binding.timeFromPicker.setValueFormatHandler(settingBinder);
        activity.binding.timeFromPicker.setOnClickListener(new SettingClickHandler(activity, 0));
        activity.binding.timeToPicker.setValueFormatHandler(settingBinder);
        activity.binding.timeToPicker.setOnClickListener(new SettingClickHandler(activity, 1));
        activity.binding.currencySwitch.setOnCheckedChangeListener(new SettingsToggleListener(activity, 1));
        // The notifications row exists only on API 33 (TIRAMISU) and later, where
        // POST_NOTIFICATIONS is a runtime permission. Earlier versions hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.binding.notificationsLayout.setVisibility(View.VISIBLE);
            activity.binding.notificationsSwitch.setOnCheckedChangeListener(new SettingsToggleListener(activity, 2));
        } else {
            activity.binding.notificationsLayout.setVisibility(View.GONE);
        }
        DateTimeFields.pickTimeOnTap(activity.getSupportFragmentManager(), activity.binding.birthdayTimeView, null);
        activity.binding.birthdaysSwitch.setOnCheckedChangeListener(new SettingsToggleListener(activity, 3));
        activity.binding.logoSwitch.setOnCheckedChangeListener(new SettingsToggleListener(activity, 4));
        activity.binding.logoView.setOnClickListener(new SettingClickHandler(activity, 2));
        activity.binding.nameEdit.setText(activity.settings.name);
        activity.binding.addressEdit.setText(activity.settings.address);
        activity.binding.mailEdit.setText(activity.settings.mail);
        activity.binding.phoneEdit.setText(activity.settings.phone);
        long visitTime = activity.settings.visitTime;
        // The pattern "#0" prints a whole number with no grouping, so a visit time of 1500 shows
        // as "1500".
        activity.binding.visitTimeEdit.setText(new DecimalFormat("#0").format(visitTime));
        // The switch is on only when calendar sync is enabled and both calendar permissions are
        // granted. A revoked permission therefore shows the switch off, even with sync enabled.
        activity.binding.calendarSwitch.setChecked(activity.calendarSync.isEnabled() && PermissionHelper.hasPermissions(activity, new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"}));
        activity.binding.timeFromPicker.setValue(activity.settings.timeFrom);
        activity.binding.timeToPicker.setValue(activity.settings.timeTo);
        activity.binding.currencyEdit.setText(activity.settings.currency);
        // The switch is on exactly when a currency is stored: null or "" turns it off, and "USD"
        // turns it on.
        activity.binding.currencySwitch.setChecked((activity.settings.currency == null || activity.settings.currency.isEmpty()) ? false : true);
        activity.binding.chartSwitch.setChecked(activity.settings.chartUsed);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.binding.notificationsSwitch.setChecked(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionHelper.hasPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}));
        }
        DateTimeFields.showTime(activity.binding.birthdayTimeView, activity.settings.birthdaysTime);
        // Birthday reminders show as on only if the stored flag is set and, on API 33 and later,
        // notification permission is granted.
        activity.binding.birthdaysSwitch.setChecked(activity.settings.birthdaysUsed && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionHelper.hasPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"})));
        // A logo counts only with more than one byte. With an empty or one-byte array, the switch
        // is off and no image is loaded.
        boolean hasLogo = activity.settings.logo != null && activity.settings.logo.length > 1;
        activity.binding.logoSwitch.setChecked(hasLogo);
        if (hasLogo) {
            ViewUtils2.loadImage(activity, activity.binding.logoView, activity.settings.logo);
        }
        activity.loaded = true;
    }

    @Override
    public SyncEntity createRecord(String str) {
        final SettingActivity activity = this.activity;
        activity.settings.name = activity.readText(activity.binding.nameEdit);
        activity.settings.mail = activity.readText(activity.binding.mailEdit);
        activity.settings.address = activity.readText(activity.binding.addressEdit);
        activity.settings.phone = activity.readText(activity.binding.phoneEdit);
        activity.settings.currency = activity.readText(activity.binding.currencyEdit);
        activity.settings.visitTime = (int) Formatters.parseNumber(activity.readText(activity.binding.visitTimeEdit));
        // The picker's selectedValue must hold an Integer, or the cast throws.
        activity.settings.timeFrom = (Integer) activity.binding.timeFromPicker.selectedValue;
        activity.settings.timeTo = (Integer) activity.binding.timeToPicker.selectedValue;
        activity.settings.chartUsed = activity.binding.chartSwitch.isChecked();
        activity.settings.birthdaysUsed = activity.binding.birthdaysSwitch.isChecked();
        activity.settings.birthdaysTime = DateTimeFields.shownTime(activity.binding.birthdayTimeView);
        activity.settings.firstDayOfWeek = activity.settings.firstDayOfWeek;
        activity.settings.sound = activity.settings.sound;
        // The logo is cleared only when the switch is off. When it is on, settings.logo keeps
        // whatever bytes it holds.
        if (!activity.binding.logoSwitch.isChecked()) {
            activity.settings.logo = null;
        }
        SettingsLoader.saveSettings(activity, activity.settings);
        ClinicSettingsRecord clinicSettingsRecord = activity.settings;
        // Formatters.currency is static, shared state, and after this save it holds the new
        // currency for the whole process.
        Formatters.currency = clinicSettingsRecord.currency;
        return clinicSettingsRecord;
    }

    @Override
    public String getLabel(Object num) {
        Integer hour = (Integer) num;
        // The hour indexes straight into the label arrays, so it must lie within their bounds. For
        // example, 13 picks hours24Labels[13] or hours12Labels[13], depending on the device's
        // 24-hour setting.
        return DateFormat.is24HourFormat(this.activity) ? Constants.hours24Labels[hour.intValue()] : Constants.hours12Labels[hour.intValue()];
    }

    public SettingBinder(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }
}
