/*
 * Describes a backup archive, either parsed from the fields in its file name or built for a new
 * backup by counting Profile and Event rows in Realm. Neither constructor throws; any failure
 * leaves period null, which marks the description as unusable.
 */
package app.callbacks;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.model.Event;
import app.model.Profile;
import io.realm.Realm;

public final class BackupFile {
    public File file;

    public RepeatInterval period;

    public Date date;
    public long primaryCount;
    public long secondaryCount;

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    public BackupFile(File file) {
        try {
            // Name layout: prefix_interval_date_primaryCount_secondaryCount.zip
            String[] pdata = file.getName()
                    .replace(".zip", "")
                    .split("_");
            this.file = file;
            String intervalName = pdata[1];
            // An interval label that matches no RepeatInterval falls back to DAILY rather than
            // failing.
            RepeatInterval period = RepeatInterval.DAILY;
            for (RepeatInterval interval : RepeatInterval.values()) {
                if (interval.label.equals(intervalName)) {
                    period = interval;
                    break;
                }
            }
            this.period = period;
            try {
                this.date = dateFormat.parse(pdata[2]);
            } catch (ParseException e) {
                // An unparseable stamp takes the current time instead of rejecting the file.
                this.date = new Date();
            }
            // For x_L_S_12_340.zip the counts are 12 and 340; missing parts or non-numeric text
            // reach the outer catch.
            this.primaryCount = Long.parseLong(pdata[3]);
            this.secondaryCount = Long.parseLong(pdata[4]);
        } catch (Exception e) {
            this.period = null;
        }
    }

    public BackupFile(RepeatInterval period) {
        try (Realm realm = SettingsLoader.openRealm()) {
            this.period = period;
            this.date = new Date();
            this.primaryCount = realm.where(Profile.class).count();
            this.secondaryCount = realm.where(Event.class).count();
        } catch (Exception e) {
            this.period = null;
        }
    }
}
