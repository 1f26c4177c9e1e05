/*
 * Builds and posts one reminder notification per run from the input keys DATA_TITLE, DATA_TEXT and
 * an optional DATA_WHATSAPP_URI. Subclasses supply the fallback tap intent and the tag. The tag is
 * used both as the notification group and as the notify tag. Tapping opens a view intent for the
 * WhatsApp URI when one is given, and otherwise the subclass's intent.
 */
package com.GarlaZo.identist.worker.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.work.WorkerParameters;

import com.GarlaZo.identist.R;

import app.reminder.Counters;

public abstract class NotificationController$ANotificationWork extends NotificationController$ASafeWorker {

    public NotificationController$ANotificationWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final void performWork() {
        showNotification();
    }

    private void showNotification() {
        // A shared counter gives each run a new id, so notifications under the same tag stack
        // instead of replacing one another.
        final int id = Counters.counter.incrementAndGet();
        String notificationTag = getTag();

        String text = getInputData().getString("DATA_TEXT");
        String title = getInputData().getString("DATA_TITLE");

        String whatsApp = getInputData().getString("DATA_WHATSAPP_URI");

        PendingIntent whatsAppPendingIntent = null;
        if (whatsApp != null) {

            Uri whatsAppUri = Uri.parse(whatsApp);
            Intent intent = new Intent(Intent.ACTION_VIEW, whatsAppUri);
            // NEW_TASK together with CLEAR_TASK starts the target in a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            whatsAppPendingIntent = PendingIntent.getActivity(appContext,
                    0, intent, PendingIntent.FLAG_IMMUTABLE);
        }

        if (whatsAppPendingIntent == null) {
            whatsAppPendingIntent = getContentIntent();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext, "CHANNEL_ID_NOTI")
                .setLights(Color.GREEN, 3000, 3000)
                .setSmallIcon(R.drawable.logo)
                .setColor(ResourcesCompat.getColor(appContext.getResources(), R.color.logoBackground, appContext.getTheme()))
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_REMINDER);
        notificationBuilder.setContentIntent(whatsAppPendingIntent);
        // Tapping the notification dismisses it.
        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setGroup(notificationTag);
        notificationBuilder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL);

        // The WhatsApp button reuses the tap intent and is added only when a URI was given.
        if (whatsApp != null) {
            NotificationCompat.Action whatsAppAction = new NotificationCompat.Action(R.drawable.whatsapp, "WhatsApp", whatsAppPendingIntent);
            notificationBuilder.addAction(whatsAppAction);
        }

        final Notification notification = notificationBuilder.build();

        Context context = appContext;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // On Android 13 and later without notification permission the run returns without posting,
        // so ASafeWorker still reports success.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        String tag = getTag();
        notificationManager.notify(tag, id, notification);
    }

    public abstract PendingIntent getContentIntent();

    public abstract String getTag();
}
