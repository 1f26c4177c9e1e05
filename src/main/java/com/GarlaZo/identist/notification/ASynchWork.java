/*
 * Base for background workers that open the app's Realm, take a time window from now to now plus a
 * subclass-given hour and minute offset, and let the subclass schedule notifications inside it.
 * performWork opens the Realm, calls scheduleNotifications and closes the Realm in a finally
 * block. Subclasses therefore reach the database through getRealm only during that call.
 */
package com.GarlaZo.identist.notification;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.GarlaZo.identist.MyAppication;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;

abstract class ASynchWork extends NotificationController.ASafeWorker {

    private Realm realm;

    public ASynchWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    private Realm openRealm(){
        // Получение объекта Realm для работы с базой данных
        Realm.init(getContext().getApplicationContext());
        MyAppication app = (MyAppication) getContext().getApplicationContext();
        return app.getDbManager().getRealm();
    }

    abstract void scheduleNotifications(Date dateFrom, Date dateTo);

    abstract int getHourOffset();

    abstract int getMinuteOffset();

    @Override
    protected void performWork() {
        realm = openRealm();
        if (realm != null) {
            Date now = new Date();
            Date endSync = shiftDate(now,
                    getHourOffset(),
                    getMinuteOffset());
            try {
                scheduleNotifications(now, endSync);
            } finally {
                realm.close();
            }
        }
    }

    /**
     * Offsets are added with Calendar.set and the lenient calendar rolls the excess over: at 10:50
     * plus 1 hour 40 minutes, minute 90 normalises to 12:30.
     */
    protected Date shiftDate(Date initialDate, int shiftHour, int shiftMinute)
    {
        Calendar c = Calendar.getInstance();
        c.setTime(initialDate);
        c.set(Calendar.HOUR, c.get(Calendar.HOUR) + shiftHour);
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + shiftMinute);
        return c.getTime();
    }

    protected int getCalendarField(Date date, int field){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }

    /**
     * Valid only inside performWork; the instance is closed as soon as scheduleNotifications
     * returns or throws.
     */
    protected Realm getRealm(){
        return realm;
    }
}
