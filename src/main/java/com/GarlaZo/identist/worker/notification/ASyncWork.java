/*
 * Computes a window that starts now and ends the subclass's hour and minute offsets later, and
 * hands both ends to runInWindow. Subclasses supply only the offsets and the work.
 */
package com.GarlaZo.identist.worker.notification;

import android.content.Context;

import androidx.work.WorkerParameters;

import java.time.LocalDateTime;

public abstract class ASyncWork extends NotificationController$ASafeWorker {
    public ASyncWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final void performWork() {
        LocalDateTime startDateTime = LocalDateTime.now();
        LocalDateTime endDateTime = startDateTime
                .plusHours(getHoursOffset())
                .plusMinutes(getMinutesOffset());
        runInWindow(startDateTime, endDateTime);
    }

    public abstract void runInWindow(LocalDateTime start, LocalDateTime end);

    public abstract int getHoursOffset();

    public abstract int getMinutesOffset();
}
