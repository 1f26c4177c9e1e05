package app.notification;

import android.content.Context;

import app.callbacks.SettingsLoader;
import app.callbacks2.StreamCallback;
import app.reminder.ReminderScheduler;
import app.sync.dto.PatientSync;
import app.ui.handlers.ItemFilter;


import com.GarlaZo.identist.worker.notification.birthday.ProfileSyncWork;

import java.time.LocalTime;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.List;

/**
 * Per-page consumer used by {@link ProfileSyncWork}.
 * <p>
 * For each page of patients the consumer:
 * <ol>
 *   <li>Keeps only patients whose birth month and day match the configured day and month.</li>
 *   <li>If the list is non-empty, cancels previously scheduled birthday work once.</li>
 *   <li>Creates a new {@link ReminderNotification} for each patient on the page and hands it to
 *       {@link ReminderScheduler}.</li>
 * </ol>
 * <p>
 * Scheduler failures per patient are caught individually so a single bad record does not abort the rest of the page.
 */
public final class ProfileSyncConsumer implements StreamCallback {

    /**
     * Day of the month used to match patient birth dates.
     */
    public final int day;

    /**
     * Month value used to match patient birth dates.
     */
    public final int month;

    /**
     * Owning worker instance providing the context.
     */
    public final ProfileSyncWork worker;

    /**
     * Creates a consumer for the given worker, day, and month.
     *
     * @param worker the owning worker providing the context.
     * @param day    the day of month to match.
     * @param month  the month value to match.
     */
    public ProfileSyncConsumer(ProfileSyncWork worker, int day, int month) {
        this.worker = worker;
        this.day = day;
        this.month = month;
    }

    @Override
    public final void onStream(Stream stream) {
        // BirthdayDateFilter reads birthDate with no null check, so every element reaching it
        // needs a birth date. One without it throws and ends the whole page.
        List<PatientSync> page = (List<PatientSync>) stream.filter(new ItemFilter(26)).filter(new ItemFilter(27))
                .filter(new BirthdayDateFilter(day, month))
                .collect(Collectors.toList());

        Context context = worker.appContext;
        // The notification time is read once per page; null makes every reminder due today at
        // noon.
        LocalTime notificationTime = SettingsLoader.loadClinicSettings(context).birthdaysTime;
        ReminderScheduler scheduler = new ReminderScheduler(context.getApplicationContext());

        // An empty page cancels nothing, so reminders already scheduled stay in place.
        if (!page.isEmpty()) {
            // Cancel previously scheduled birthday work once before scheduling this page.
            PatientSync first = page.get(0);

            // This reminder is built only to get its reminder type and is never scheduled.
            var xr = new app.notification.ReminderNotification(context.getApplicationContext(), first, notificationTime);

            // This runs on every non-empty page, not once per sync.
            scheduler.cancelWork(xr.getReminderType());
        }

        for (PatientSync patient : page) {
            // A failure for one patient is swallowed without logging, and the loop goes on with
            // the next patient.
            try {
                var xr = new app.notification.ReminderNotification(context.getApplicationContext(), patient, notificationTime);
                scheduler.scheduleReminder(xr);
            } catch (Exception ignored) {
            }
        }
    }
}
