// The choices of the first-run setup (working hours, birthday reminders, tooth chart), starting from the default settings.
package app.setup;

import app.sync.dto.ClinicSettingsRecord;

public final class SettingsState {
    public int timeFrom;
    public int timeTo;
    public boolean birthdaysUsed;
    public boolean chartUsed;

    public SettingsState(ClinicSettingsRecord defaults) {
        timeFrom = defaults.timeFrom;
        timeTo = defaults.timeTo;
        birthdaysUsed = defaults.birthdaysUsed;
        chartUsed = defaults.chartUsed;
    }

    /** The default settings with these choices. */
    public ClinicSettingsRecord toRecord() {
        ClinicSettingsRecord record = com.bumptech.glide.FirebaseUtils.createDefaultSettings();
        record.timeFrom = timeFrom;
        record.timeTo = timeTo;
        record.birthdaysUsed = birthdaysUsed;
        record.chartUsed = chartUsed;
        return record;
    }
}
