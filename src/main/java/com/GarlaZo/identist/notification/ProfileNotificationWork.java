/*
 * Worker that posts a profile reminder when its one-time request fires. ANotificationWork builds
 * and shows the notification, and this class supplies the PROFILE_BIRTHDAY action, which becomes
 * the notification tag, and a tap intent that opens MainActivity.
 */
package com.GarlaZo.identist.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkerParameters;

import com.GarlaZo.identist.MainActivity;

public class ProfileNotificationWork extends NotificationController.ANotificationWork {

    public ProfileNotificationWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    protected String getAction() {
        return "com.GarlaZo.identist.notification.PROFILE_BIRTHDAY";
    }

    @Override
    protected PendingIntent getContentIntent() {
        Intent intent = new Intent(getContext().getApplicationContext(), MainActivity.class);
        // Request code 0 and the same target as the event reminder mean both kinds share one
        // PendingIntent, and a tap on either opens MainActivity.
        return PendingIntent.getActivity(getContext().getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
