/*
 * Wraps WorkManager to plan reminder notifications. Periodic sync workers for events and profiles
 * are enqueued as unique work named by their SyncType tag, and each run queues one-time
 * notification jobs that post a notification on the CHANNEL_ID_NOTI channel when due. ASafeWorker
 * catches any exception from performWork and returns a different Result for that case.
 * ANotificationWork builds the notification from the title and text that scheduleNotification
 * stores. Before adding work, hasCapacity counts jobs across all SyncType tags and refuses at 30
 * or when the count cannot be read. Constructing a controller creates the channel on Android 8.0
 * and later.
 */
package com.GarlaZo.identist.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.GarlaZo.identist.R;
import com.google.common.collect.Collections2;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationController {

    private final Context context;

    /**
     * Subclasses put their job in performWork; doWork returns one Result when it completes and
     * another when it throws, so no exception reaches WorkManager.
     */
    public abstract static class ASafeWorker extends Worker {

        private final Context context;

        public ASafeWorker(Context context, WorkerParameters params) {
            super(context, params);
            this.context = context;
        }

        @Override
        public ListenableWorker.Result doWork() {
            try {
                performWork();
                return ListenableWorker.Result.c();
            } catch (Exception e) {
                return ListenableWorker.Result.a();
            }
        }

        protected abstract void performWork();

        protected Context getContext() {
            return context;
        }
    }

    /**
     * Shows one notification per run; subclasses give the action and the tap intent, and the title
     * and text are read with the DATA_TITLE and DATA_TEXT keys that scheduleNotification writes.
     */
    public abstract static class ANotificationWork extends ASafeWorker {

        public ANotificationWork(Context context, WorkerParameters params) {
            super(context, params);
        }

        private Notification buildNotification() {
            PendingIntent contentIntent =  getContentIntent();

            String action = getAction();

            String title = getTitle();
            String content = getText();
            // Uses the channel id that createChannel registers, a green light 3000 ms on and 3000
            // ms off, and a BigTextStyle so long text can expand.
            NotificationCompat.Builder notification = new NotificationCompat.Builder(getContext(), "CHANNEL_ID_NOTI")
                    .setLights(Color.GREEN, 3000, 3000)
                    .n(R.drawable.logo)
                    .h(title)
                    .g(content)
                    .setStyle(new NotificationCompat.BigTextStyle().g(content))
                    .m(2)
                    .e("reminder")
                    .f(contentIntent)
                    .d(true)
                    .j(action)
                    .k(0);
            return notification.a();
        }

        private void showNotification() {
            // Ids come from an in-memory counter seeded from the clock when the process starts,
            // so a new process does not reuse the ids of reminders that are still shown.
            int nid = IdGenerator.nextId();
            Notification notification = buildNotification();
            // The action doubles as the notification tag, so tag plus counter id identify each
            // posted notification.
            NotificationManagerCompat.from(getContext())
                    .notify(getAction(), nid, notification);
        }

        protected abstract String getAction();

        protected abstract PendingIntent getContentIntent();

        protected String getText() {
            return f().i("DATA_TEXT");
        }

        protected String getTitle(){
            return f().i("DATA_TITLE");
        }

        @Override
        protected void performWork() {
            showNotification();
        }
    }

    public NotificationController(Context context) {
        this.context = context;

        // Runs on every construction for API 26 and up; createChannel returns without change when
        // the channel already exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    private void createChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        NotificationManager notificationManager =
                context.getSystemService(NotificationManager.class);
        // Check if the NotificationChannel is already exist
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel("CHANNEL_ID_NOTI");
        if (notificationChannel ==  null) {
            // %S upper-cases its argument, so the notif string appears in capitals after the app
            // name; name and description get the same text.
            String name = String.format("%s %S", context.getString(R.string.app_name), context.getString(R.string.notif));
            String description = String.format("%s %S", context.getString(R.string.app_name), context.getString(R.string.notif));
            // High importance is set only when the channel is first created, because later runs
            // skip creation.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID_NOTI", name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Builds a periodic request with the given period, tagged with the type's tag, and enqueues it
     * as unique work named by that tag with REPLACE, so a second call swaps the existing periodic
     * job instead of adding one. Returns false without enqueueing when hasCapacity refuses.
     */
    private boolean enqueueWork(SyncType type, Class<? extends ListenableWorker> workerClass,
            long period, TimeUnit periodUnit,
            long flex, TimeUnit flexUnit) {
        PeriodicWorkRequest periodicWork =
                new PeriodicWorkRequest.Builder(workerClass, period, periodUnit)
                .addTag(type.getTag())
                .e(2L, TimeUnit.SECONDS)
                .b();

        if(hasCapacity()) {
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(type.getTag(), ExistingPeriodicWorkPolicy.REPLACE, periodicWork);
            return true;
        }
        return false;
    }

    public boolean hasCapacity() {
        int count = countWork();
        Log.d("GarlaZo.notification", String.format("countWork: %d, can: %s", count, count < 30 && count != -1));
        // -1 from countWork means a WorkManager query failed and is refused like a full queue;
        // with 29 jobs counted one more is allowed, while 30 blocks.
        return count < 30 && count != -1;
    }

    public void cancelWork(SyncType type) {
        WorkManager.getInstance(context).a(type.getTag());
    }

    public void cancelNotification(NotificationData data) {
        // The uuid is the unique work name that scheduleNotification gives this notification's
        // job.
        cancelWorkByTag(data.getUuid());
    }

    public void cancelWorkByTag(String tag) {
        WorkManager.getInstance(context).b(tag);
    }

    /**
     * Подсчитывает общее количество задач в очереди планировщика по всем типам
     * @return Общее количество задач в очереди
     *          или -1 в случае ошибки получения списка
     */
    public int countWork() {
        // Returns -1 at the first type whose count fails instead of a partial sum; otherwise it
        // adds the counts, so 12 event jobs and 5 profile jobs give 17.
        int result = 0;
        for(SyncType type: SyncType.values()) {
            int count = countWorkOf(type);
            Log.d("GarlaZo.notification", String.format("%42S: %d", type.getTag(), count));
            if (count == -1) {
                return count;
            }
            result += count;
        }
        return result;
    }

    public int countWorkOf(SyncType type) {
        try {
            // Waits up to 30 seconds on the future built for the tag, blocking the calling thread;
            // any exception, including a timeout, gives -1.
            List<WorkInfo> workInfos = WorkManager.getInstance(context)
                 .i(type.getTag())
                    .get(30, TimeUnit.SECONDS);
            // Only entries matched against WorkInfo.State.ENQUEUED are counted toward capacity.
            return Collections2.d(workInfos, workInfo -> workInfo.a() == WorkInfo.State.ENQUEUED).size();
        } catch (Exception e) {
            return -1;
        }
    }

    public void scheduleEventSync() {
        // Every 15 minutes; with EventSynchWork's window of 1 h 40 min, each event is seen by
        // several runs before its reminder time.
        enqueueWork(SyncType.SYNCH_EVENT,
                EventSynchWork.class,
                15, TimeUnit.MINUTES,
                10, TimeUnit.MINUTES);
    }

    /**
     *
     * @param notificationData данные для создания и времени запуска уведомления
     * @return Добавил уведомление в очередь (true) или не удалось (false)
     *          Неудачи происходят по двум причинам:
     *          1. Превышена ёмкость очереди (не более 30 задач)
     *          2. Время срабатывания уведомления уже прошло
     */
    public boolean scheduleNotification(NotificationData notificationData) {

        Class workClass = notificationData.getWorkerClass();
        String tag = notificationData.getType().getTag();
        String uniqueWorkName = notificationData.getUuid();
        long now = (new Date()).getTime();

        // The delay is the reminder time minus now in milliseconds, so a 10:30 reminder checked at
        // 10:00 gives 1,800,000 ms. hasCapacity and its blocking count run only when that delay is
        // positive.
        long initialDelay = notificationData.getDate().getTime() - now;
        if(initialDelay > 0 && hasCapacity()) {

            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(workClass)
                            .addTag(tag)
                            .e(initialDelay, TimeUnit.MILLISECONDS);
            Data.Builder data = new Data.Builder();
            data.putString("DATA_UUID", notificationData.getUuid());
            data.putString("DATA_TEXT", notificationData.getText());
            data.putString("DATA_TITLE", notificationData.getTitle());
            OneTimeWorkRequest workRequest = builder.setInputData(data.a()).b();
            // The uuid as unique name with REPLACE means scheduling the same notification again
            // replaces its pending job instead of duplicating it; the type tag added above is what
            // cancelWork and countWorkOf look up.
            WorkManager.getInstance(context).enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.REPLACE, workRequest);
            return true;
        }
        return false;
    }

    public void scheduleProfileSync() {
        // Same 15-minute period as the event sync, under its own SyncType tag.
        enqueueWork(SyncType.SYNCH_PROFILE_BIRTHDAY,
                ProfileSynchWork.class,
                15, TimeUnit.MINUTES,
                20, TimeUnit.MINUTES);
    }

    // Генератор идентификаторов уведомлений
    private static class IdGenerator {
        private final static AtomicInteger counter =
                new AtomicInteger((int) (System.currentTimeMillis() / 1000));
        /**
         * incrementAndGet gives distinct ids even when several notification workers run at once in
         * the same process.
         */
        public static int nextId() {
            return counter.incrementAndGet();
        }
    }
}
