/*
 * Schedules reminder and periodic work with WorkManager and creates the notification channels that
 * reminders use. Both scheduling methods first ask hasCapacity, which adds up the enqueued works
 * of every ReminderKind tag and refuses once the total reaches 30 or any query fails.
 * scheduleReminder turns a notification's deadline into an initial delay and passes the
 * notification's texts as input Data, under unique work named by a fresh request id.
 * schedulePeriodic enqueues unique periodic work named by the kind's tag and keeps any that
 * already exists. cancelWork removes all work of one kind.
 */
package app.reminder;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.notification.ReminderNotification;

import com.GarlaZo.identist.R;
import com.google.common.collect.Collections2;

import java.time.ZoneId;
import java.util.Date;


import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;




public final class ReminderScheduler {
    public final Context context;

    public ReminderScheduler(Context context) {
        this.context = context;
    }

    /**
     * Each kind's query blocks for up to 30 seconds on WorkManager's future. Example: enqueued
     * counts of 10, 12, 5 and 2 add up to 29, which gives true; one more work gives 30, which
     * gives false.
     */
    public boolean hasCapacity() {
        int workMaxCount = 30;
        int countWork = 0;

        for (ReminderKind type : ReminderKind.values()) {
            // Stays -1 when the query or the filter throws or times out, because the catch
            // swallows every exception.
            int count = -1;

            try {
                WorkManager instance = WorkManager.getInstance(context);
                final String tag = type.tag;

                count = Collections2.filter((List) instance.getWorkInfosByTag(tag)
                        .get(30L, TimeUnit.SECONDS), new ActiveStatusPredicate()).size();
            } catch (Exception ignored) {
            }

            // %42S prints the tag in upper case, right-aligned in 42 columns; a failed kind logs
            // -1.
            Log.d("Acme.notification", String.format("%42S: %d", type.tag, count));

            // The status query failed; no capacity is reported.
            if (count == -1) {
                // Setting the total to -1 and stopping makes the result false, even when the kinds
                // checked earlier had room.
                countWork = count;
                break;
            }

            countWork += count;
        }

        // -1 is below 30, so only the second test turns a failed query into false.
        boolean canSchedule = countWork < workMaxCount && countWork != -1;
        Log.d("Acme.notification", String.format("countWork: %d, can: %s", countWork, canSchedule));

        return canSchedule;
    }

    /**
     * Removes every work carrying the kind's tag, because both scheduling methods add that tag to
     * their requests.
     */
    public void cancelWork(final ReminderKind type) {
        WorkManager instance = WorkManager.getInstance(context);
        final String tag = type.tag;
        instance.cancelAllWorkByTag(tag);
    }

    public void createChannels() {
        // Notification channels exist only on API 26 and later; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context applicationContext = this.context;
            NotificationManager notificationManager = applicationContext.getSystemService(NotificationManager.class);
            // Each channel is created only when the system has none with that id, so calling the
            // method again does not rebuild it.
            NotificationChannel channel = notificationManager.getNotificationChannel("CHANNEL_ID_NOTI");

            if (channel == null) {
                // The title and the description are the same string: the app name as it is, then
                // the reminder word in upper case through %S.
                String title = String.format("%s %S", applicationContext.getString(R.string.app_m_identist),
                        applicationContext.getString(R.string.app_m_reminder));
                String descriptionText = String.format("%s %S", applicationContext.getString(R.string.app_m_identist),
                        applicationContext.getString(R.string.app_m_reminder));

                int importance = NotificationManager.IMPORTANCE_HIGH;
                channel = new NotificationChannel("CHANNEL_ID_NOTI", title, importance);
                channel.setDescription(descriptionText);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this.

                // Configure the notification channel.
                channel.enableLights(true);

                notificationManager.createNotificationChannel(channel);
            }

            // The backup-photo channel gets default importance, lower than the high importance of
            // the reminder channel.
            channel = notificationManager.getNotificationChannel("CHANNEL_ID_BACKUP_PHOTO");

            if (channel == null) {
                String title = applicationContext.getString(R.string.sync_photo_auto);
                String descriptionText = applicationContext.getString(R.string.backup_photo_comment);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                channel = new NotificationChannel("CHANNEL_ID_BACKUP_PHOTO", title, importance);
                channel.setDescription(descriptionText);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this.
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Schedules one-time work for the notification while its deadline is still ahead.
     */
    public void scheduleReminder(ReminderNotification data) {
        Class workClass = data.getWorkClass();
        final String tag = data.getReminderType().tag;
        // newRequestId returns a fresh id on every call, so this unique-work name is also the
        // DATA_UUID value put below.
        final String uuid = data.newRequestId();

        // Example: a deadline 3 s ahead gives a delta of about 3000 ms; a deadline now or in the
        // past gives a delta of 0 or less, and nothing is scheduled.
        long curTime = new Date().getTime();
        // The LocalDateTime deadline is read in the system default zone, which turns it into an
        // instant that can be compared with the current epoch milliseconds.
        Date toDate = Date.from(data.createDeadline().atZone(ZoneId.systemDefault()).toInstant());
        long delta = toDate.getTime() - curTime;
        // The delta test runs first, so a past deadline returns without making any of
        // hasCapacity's WorkManager queries.
        if (delta <= 0 || !hasCapacity()) return;

        OneTimeWorkRequest.Builder workRequest = new OneTimeWorkRequest.Builder(workClass)
                .addTag(tag)
                .setInitialDelay(delta, TimeUnit.MILLISECONDS);

        // The four keys carry the request id, message, action label and share text into the
        // worker's input Data.
        HashMap maps = new HashMap<>();
        maps.put("DATA_UUID", uuid);
        maps.put("DATA_TEXT", data.getMessage());
        maps.put("DATA_TITLE", data.getActionLabel());
        maps.put("DATA_WHATSAPP_URI", data.getShareText());

        Data inputData = new Data(maps);
        // Serialising here throws if the data is over WorkManager's size limit, so oversized input
        // fails before anything is enqueued.
        Data.toByteArrayInternal(inputData);
        workRequest.setInputData(inputData);

        OneTimeWorkRequest request = workRequest.build();
        WorkManager instance = WorkManager.getInstance(context);

        // REPLACE cancels and replaces any unique work that already has this name; each call uses
        // a newly generated id as the name.
        instance.enqueueUniqueWork(uuid, ExistingWorkPolicy.REPLACE, request);
    }

    /**
     * Schedules periodic work tagged with the kind's tag, if there is capacity.
     */
    public void schedulePeriodic(final ReminderKind tag, final Class type, TimeUnit timeUnit) {
        // The repeat interval is 15 in the given unit, which with MINUTES is WorkManager's
        // minimum. The request is built before the capacity check, so it may go unused.
        PeriodicWorkRequest build = new PeriodicWorkRequest.Builder(type, 15L, timeUnit)
                .addTag(tag.tag)
                .setInitialDelay(2L, TimeUnit.SECONDS)
                .build();

        if (hasCapacity()) {
            WorkManager instance = WorkManager.getInstance(context);
            // KEEP leaves an existing periodic work of this name as it is, so repeated calls do
            // not restart its schedule.
            instance.enqueueUniquePeriodicWork(tag.tag, ExistingPeriodicWorkPolicy.KEEP, build);
        }
    }
}
