/*
 * Runs performWork and maps its outcome to a WorkManager result, keeping the context for
 * subclasses.
 */
package com.GarlaZo.identist.worker.notification;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public abstract class NotificationController$ASafeWorker extends Worker {

    public final Context appContext;

    public NotificationController$ASafeWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.appContext = context;
    }

    @Override
    public final Result doWork() {
        try {
            performWork();
        } catch (Exception ex) {
            return Result.failure();
        }
        return Result.success();
    }

    public abstract void performWork();
}
