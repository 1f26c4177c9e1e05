/*
 * Scheduled sync for events. The superclass calls runInWindow with the current time and an offset
 * time. This class then queries the events node for entries whose notification date string sorts
 * at or after the day before the offset, and hands the results to a callback.
 */
package com.GarlaZo.identist.worker.notification.event;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.callbacks.ActivityCallbacks;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.callbacks.ModelFactory;

import com.GarlaZo.identist.worker.notification.ASyncWork;
import com.google.firebase.database.Query;

import java.time.LocalDateTime;

public class EventSyncWork extends ASyncWork {
    public EventSyncWork(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public final int getHoursOffset() {
        return 1;
    }

    @Override
    public final int getMinutesOffset() {
        return 40;
    }

    @Override
    public final void runInWindow(LocalDateTime now, LocalDateTime offset) {
        // Starting one day before the offset's date keeps entries dated the previous day. For
        // example, an offset on the 10th looks up from the 9th onward.
        String lookupDay = DateUtils.formatDate(offset.toLocalDate().minusDays(1));

        Query ref = DatabaseRefs.getChildReference("events")
                .orderByChild("notif_date_string").startAt(lookupDay);

        // The query is read once. Its results go to the callback built with kind 8, which also
        // receives this work and both times.
        com.bumptech.glide.FirebaseUtils.queryOnce(new ModelFactory(2), ref,
                new ActivityCallbacks(8, this, now, offset));
    }
}
