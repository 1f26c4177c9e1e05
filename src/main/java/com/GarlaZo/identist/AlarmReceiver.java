/*
 * Plans and delivers reminder alarms for visits and patient birthdays. scheduleAlarms registers an
 * AlarmManager broadcast for each future visit it finds (type 2) and for each profile's birthday
 * (type 1). Each alarm is aimed back at this receiver with the title, description and ids as
 * extras. When such an alarm fires it arrives without an action, and onReceive copies those extras
 * into an intent for MyAlarmService. A boot broadcast, or a type_restore of 3, runs scheduleAlarms
 * again.
 */
package com.GarlaZo.identist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.GarlaZo.identist.model.Profile;
import com.GarlaZo.identist.model.Visit;

import java.util.Calendar;
import java.util.Date;

import io.realm.Realm;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * These fields hold values read from, or built for, the intent being handled in the current
     * call.
     */
    int type;

    String title;
    String description;
    String checked;
    int eventId;
    int id;

    Intent serviceIntent;

    PendingIntent pendingIntent;

    Intent alarmIntent;

    int restoreType = 0;

    private Realm realm;

    public void scheduleAlarms(Context context){
        MyAppication app = (MyAppication) context.getApplicationContext();
        realm = app.getRealmManager ().getRealm ();

        for (Visit v : realm.a(Visit.class)
                .a("notif_use", 1)
                .b()) {
            // Past visits are skipped, because AlarmManager fires an alarm set for a past time at
            // once.
            if(v.getDate().after(new Date())){
                alarmIntent = new Intent(context, AlarmReceiver.class);
                alarmIntent.putExtra("type", 2);
                alarmIntent.putExtra("uuid", v.getUuid());
                alarmIntent.putExtra("id", v.getId());
                alarmIntent.putExtra("title", v.getProfile().getSurname() + " " + v.getProfile().getName());
                alarmIntent.putExtra("description", v.getDescription() );
                alarmIntent.putExtra("checked", "true");
                // The request code is the visit id, and FLAG_UPDATE_CURRENT makes a later run
                // replace that visit's earlier alarm instead of adding a second one.
                pendingIntent = PendingIntent.getBroadcast(context, v.getId(), alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(v.getDate());
                calendar.set(Calendar.SECOND , 0);

                // On newer API levels set is inexact, so the system may deliver the alarm somewhat
                // later than the stored time.
                alarmManager.set(AlarmManager.RTC_WAKEUP,  calendar.getTimeInMillis(), pendingIntent);
            }
        }

        for (Profile p : realm.a(Profile.class)
                .b()) {
            alarmIntent = new Intent(context, AlarmReceiver.class);
            alarmIntent.putExtra("type", 1);
            // The category keeps this PendingIntent apart from a visit alarm with the same id.
            alarmIntent.addCategory("birthday");
            alarmIntent.putExtra("uuid", p.getUuid());
            alarmIntent.putExtra("id", p.getId());
            alarmIntent.putExtra("title", p.getSurname() + " " + p.getName());
            alarmIntent.putExtra("description", context.getString(R.string.birthday) );
            alarmIntent.putExtra("checked", "true");
            pendingIntent = PendingIntent.getBroadcast(context, p.getId(), alarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Date birtday = p.getBirthday();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birtday);

            // Birthday in the current year; moved to next year if already past
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(new Date());
            int year = calendar2.get ( Calendar.YEAR );
            // The birthday is moved into the current year at HOUR 12 with minutes and seconds
            // cleared; if that moment has already passed, it moves one year ahead, so the alarm
            // lies in the future.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.HOUR, 12);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND , 0);
            Date paramDateNew = calendar.getTime();
            Date current = new Date();
            if(current.after ( paramDateNew )){
                calendar.add ( Calendar.YEAR,  1);
            }
            alarmManager.set(AlarmManager.RTC_WAKEUP,  calendar.getTimeInMillis(), pendingIntent);
        }
        // The Realm taken from the application's manager is closed only after both loops finish.
        realm.close();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getInt gives 0 when the extra is absent, so only an intent that explicitly carries
        // type_restore 3 takes this path.
        restoreType = intent.getExtras().getInt("type_restore");
        if(restoreType == 3){
            Intent intent1 = new Intent(context.getApplicationContext(), MainActivity.class);
            // Starting an activity from a receiver needs FLAG_ACTIVITY_NEW_TASK, since there is no
            // task to join.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent1);
            scheduleAlarms(context);
            return;
        }
        String action = intent.getAction();
        // Alarms set by scheduleAlarms use explicit intents with no action, so a null action marks
        // a fired alarm.
        if (action == null) {
            type = intent.getExtras().getInt("type");
            // scheduleAlarms puts no id_event extra, so its alarms forward 0 here.
            eventId = intent.getExtras().getInt("id_event");
            title = intent.getExtras().getString("title");
            description = intent.getExtras().getString("description");
            checked = intent.getExtras().getString("checked");
            id = intent.getExtras().getInt("id");

            serviceIntent = new Intent(context, MyAlarmService.class);
            serviceIntent.putExtra("id_event", eventId);
            serviceIntent.putExtra("title", title);
            serviceIntent.putExtra("description", description);
            serviceIntent.putExtra("checked", checked);
            serviceIntent.putExtra("id", id);
            serviceIntent.putExtra("type", type);

            // From Android O on, the service is started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            }
            else{
                context.startService(serviceIntent);
            }


        } else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            scheduleAlarms(context);
        }

    }




}
