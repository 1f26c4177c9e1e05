/*
 * Worker that posts an event reminder when its one-time request fires. ANotificationWork builds
 * the notification from the input data, and this class supplies the action string, which becomes
 * the notification tag, and a tap intent that opens MainActivity.
 */
package com.GarlaZo.identist.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkerParameters;

import com.GarlaZo.identist.MainActivity;

public class EventNotificationWork extends NotificationController.ANotificationWork {

    public EventNotificationWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    protected String getAction() {
        return "com.GarlaZo.identist.notification.EVENT";
    }

    @Override
    protected PendingIntent getContentIntent() {
        Intent intent = new Intent(getContext().getApplicationContext(), MainActivity.class);
        // Request code 0 with the same target Intent means every event reminder shares one
        // PendingIntent.
        return PendingIntent.getActivity(getContext().getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
