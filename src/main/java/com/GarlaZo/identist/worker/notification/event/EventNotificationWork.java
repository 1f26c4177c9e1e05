/*
 * Background work that posts the event notification. It gives its superclass a fixed tag and a tap
 * action that opens the main navigation screen.
 */
package com.GarlaZo.identist.worker.notification.event;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkerParameters;

import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.GarlaZo.identist.worker.notification.NotificationController$ANotificationWork;

public class EventNotificationWork extends NotificationController$ANotificationWork {
    public EventNotificationWork(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public final String getTag() {
        return "com.GarlaZo.identist.notification.EVENT";
    }

    @Override
    public final PendingIntent getContentIntent() {
        Intent intent = MainNavigationActivity.newIntent(getApplicationContext());

        // FLAG_IMMUTABLE stops the receiving side from altering the intent. With request code 0
        // and an equal intent, the system returns the same pending intent on each call.
        return PendingIntent.getActivity(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
    }
}
