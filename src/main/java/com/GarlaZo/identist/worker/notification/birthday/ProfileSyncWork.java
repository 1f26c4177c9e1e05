/*
 * Runs one query on the patients database node. The ProfileSyncConsumer it uses receives this
 * worker and today's day and month.
 */
package com.GarlaZo.identist.worker.notification.birthday;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.callbacks.ModelFactory;
import app.notification.ProfileSyncConsumer;

import com.GarlaZo.identist.worker.notification.ASyncWork;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DatabaseReference;

import app.callbacks2.DatabaseRefs;

import java.time.LocalDateTime;

public class ProfileSyncWork extends ASyncWork {
    public ProfileSyncWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final void runInWindow(LocalDateTime start, LocalDateTime end) {
        // The window arguments are not used, and the date is read again here. For example, 5 March
        // gives day 5 and month 3.
        LocalDateTime date = LocalDateTime.now();
        int dayOfMonth = date.getDayOfMonth();
        int monthValue = date.getMonthValue();
        DatabaseReference reference = DatabaseRefs.getChildReference("patients");
        FirebaseUtils.queryOnce(new ModelFactory(21), reference, new ProfileSyncConsumer(this, dayOfMonth, monthValue));
    }

    @Override
    public final int getHoursOffset() {
        // With 0 extra minutes the window ends exactly one day after it starts.
        return 24;
    }

    @Override
    public final int getMinutesOffset() {
        return 0;
    }
}
