/*
 * Birthday notification worker. Tapping opens MainNavigationActivity through an immutable
 * PendingIntent, and every notification carries one fixed tag.
 */
package com.GarlaZo.identist.worker.notification.birthday;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkerParameters;

import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.GarlaZo.identist.worker.notification.NotificationController$ANotificationWork;

public class ProfileNotificationWork extends NotificationController$ANotificationWork {
    public ProfileNotificationWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final PendingIntent getContentIntent() {
        Intent testIntent = MainNavigationActivity.createIntent(appContext.getApplicationContext());
        return PendingIntent.getActivity(appContext.getApplicationContext(), 0, testIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public final String getTag() {
        // Serves as both the group key and the notify tag, so these notifications group apart from
        // those of other notification works.
        return "com.GarlaZo.identist.notification.PROFILE_BIRTHDAY";
    }
}
