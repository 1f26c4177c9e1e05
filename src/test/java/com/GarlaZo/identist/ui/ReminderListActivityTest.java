/*
 * Follows an appointment's reminder from the database to a posted notification. An appointment
 * with its reminder on and a reminder time one hour ahead is written, and the reminder list must
 * show a day header and the reminder. A WorkManager built from a fresh configuration is then
 * installed. The event sync worker is run directly, and exactly one unique work named by the
 * appointment id must be queued with the event tag. That work's stored input is then fed to the
 * notification worker so the posted notification can be read. The delegate is reset in finally so
 * the instance does not outlive the test.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.GarlaZo.identist.worker.notification.event.EventNotificationWork;
import com.GarlaZo.identist.worker.notification.event.EventSyncWork;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.callbacks2.DatabaseRefs;
import app.format.Formatters;
import app.reminder.ReminderKind;
import app.sync.dto.AppointmentRecord;
import app.ui.handlers.ReminderFragment;

/**
 * Reminders: an appointment with its reminder on is listed among the reminders; the periodic event
 * sync schedules the reminder's work, and that work posts the notification (the patient's name, the
 * time and, for a patient with a phone number, the WhatsApp action).
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderListActivityTest {
    @Test
    public void listsSchedulesAndPostsTheReminder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.reminders@clinic.test", "secret77");
        // One hour ahead keeps the reminder upcoming when the sync runs; seconds and nanoseconds
        // are zeroed so the time is a whole minute.
        LocalDateTime remindAt = LocalDateTime.now().plusHours(1).withSecond(0).withNano(0);
        AppointmentRecord record = new AppointmentRecord();
        record.id = "reminded-1";
        record.clientName = "Dana Holt";
        record.clientPhone = "+41791234567";
        record.eventDate = remindAt.toLocalDate();
        // The notification text is checked against the event's date at this start time, not
        // against the reminder time.
        record.startTime = LocalTime.of(23, 0);
        record.endTime = LocalTime.of(23, 30);
        record.notificationOn = true;
        record.notificationDateTime = remindAt;
        // Stored under the user's "events" child, keyed by the record id, in the record's wire
        // form as a map.
        DatabaseRefs.getChildReference("events").child(record.id).updateChildren(record.toWire().toMap());

        ReminderListActivity activity = Robolectric.buildActivity(ReminderListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ReminderFragment reminders = (ReminderFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The reminder's day header, then the reminder.
        assertEquals(2, reminders.adapter.getItemCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Configuration configuration = new Configuration.Builder().build();
        // setDelegate makes getInstance return this instance, whose task executor wraps the
        // configuration's executor.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        try {
            scheduleAndPost(context, record);
        } finally {
            // Resetting in finally keeps this WorkManager from leaking into later tests even when
            // an assertion fails.
            WorkManagerImpl.setDelegate(null);
        }
    }

    private static void scheduleAndPost(Context context, AppointmentRecord record) throws Exception {
        // Channels are created first, because from Android 8 a notification needs an existing
        // channel to be shown.
        new app.reminder.ReminderScheduler(context).createChannels();
        // doWork is called directly rather than through WorkManager, so the sync runs at this
        // point; it is expected to enqueue unique work named by the appointment id.
        new EventSyncWork(context, parameters(Data.EMPTY)).doWork();
        ShadowLooper.idleMainLooper();
        // getWorkInfosForUniqueWork returns a future, and get() blocks until the query completes.
        List<WorkInfo> scheduled = WorkManager.getInstance(context).getWorkInfosForUniqueWork(record.id).get();
        assertEquals(1, scheduled.size());
        assertEquals(true, scheduled.get(0).getTags().contains(ReminderKind.EVENT.tag));

        // The reminder's input as scheduled (the work database is read off the main thread).
        Data input = java.util.concurrent.CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(context)
                .getWorkDatabase().workSpecDao().getWorkSpec(scheduled.get(0).getId().toString()).input).get();
        // Running the notification worker with the input the sync stored means it sees the
        // appointment exactly as it was scheduled.
        new EventNotificationWork(context, parameters(input)).doWork();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        String text = String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(true, text.contains("Dana Holt"));
        assertEquals(true, text.contains(Formatters.formatDateTime(record.eventDate.atTime(record.startTime))));
        // The patient has a phone number, so the reminder offers to message them.
        assertEquals("WhatsApp", posted.get(0).actions[0].title.toString());
    }

    /**
     * Builds WorkerParameters with a random id, the given input, no tags, run attempt 0 and an
     * executor that runs tasks inline on the calling thread; the remaining collaborators are null.
     */
    private static WorkerParameters parameters(Data input) {
        return new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
    }
}
