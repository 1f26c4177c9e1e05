/*
 * Periodic worker that looks ahead 1 hour 40 minutes and turns upcoming events into one-time
 * notification jobs. queryEvents picks either all matching events or one doctor's events,
 * depending on Session state. scheduleNotifications then cancels the queued jobs of the type
 * reported for the first event's notification data. It queues one job per event whose notif_use is
 * 1 and whose notif_date is still in the future.
 */
package com.GarlaZo.identist.notification;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.GarlaZo.identist.Session;
import com.GarlaZo.identist.model.Doctor;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;

public class EventSynchWork extends ASynchWork {

    public EventSynchWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    private RealmResults<com.GarlaZo.identist.model.Event> queryEvents(Date dateFrom, Date dateTo) {
        RealmQuery<com.GarlaZo.identist.model.Event> query = (RealmQuery<com.GarlaZo.identist.model.Event>) getRealm().where( com.GarlaZo.identist.model.Event.class);
        query = query.b();
        query=query.A("notif_use", 0);
        query = query.between("notif_date", dateFrom, dateTo);
        query=query.l();

        Doctor doctor = Session.getCurrentDoctor(getRealm());
        RealmResults<com.GarlaZo.identist.model.Event> events = null;
        // Entered only for an admin in multi-doctor mode with a specific doctor selected; index 0
        // falls to the else branch, which for an admin returns the base query.
        if (Session.multiDoctor && doctor != null && doctor.isAdmin() && Session.selectedDoctorIndex > 0) {
            // Index 1 rebuilds the query around the doctor link and the name of the first entry of
            // Session.doctors, repeats the notif_use and notif_date conditions, and returns at
            // once.
            if (Session.selectedDoctorIndex == 1) {
                query = query.b();
                query=query.E("doctor");
                query.H();
                query=query.q("doctor.name",  Session.doctors.get(0).getName());
                query=query.l();
                query=query.a();
                query=query.b();
                query=query.A("notif_use", 0);
                query = query.between("notif_date", dateFrom, dateTo);
                query = query.l();
                query=query.J("date_event", Sort.DESCENDING);
                events=query.w();
                return ((events == null) ? query.w(): events).sort("notif_date", Sort.ASCENDING);
            }
            // For index n above 1 the doctor at position n-1 of the Doctor results is used, so
            // index 3 picks position 2; an index past the last doctor throws, and ASafeWorker
            // catches that.
            RealmQuery<Doctor> query1 = getRealm().where(Doctor.class);
            query1.J("date_create", Sort.ASCENDING);
            doctor = query1.w().get(Session.selectedDoctorIndex-1);
        } else if (!Session.multiDoctor || doctor == null || doctor.isAdmin()) {
            return query.w().sort("notif_date", Sort.ASCENDING);
        }
        // Reached for a non-admin doctor in multi-doctor mode or for the doctor picked above; the
        // same conditions are applied to that doctor's own event list.
        RealmQuery<com.GarlaZo.identist.model.Event> query2 = doctor.getEvents().z();
        query2 = query2.b();
        query2 = query2.A("notif_use", 0);
        query2 = query2.between("notif_date", dateFrom, dateTo);
        query2 = query2.l();
        query2 = query2.J("date_event", Sort.DESCENDING);
        events = query2.w();
        // The null check falls back to the base query; either way the result is sorted by
        // notif_date ascending, so reminders are queued in time order.
        return ((events == null)? query.w() : events).sort("notif_date", Sort.ASCENDING);
    }

    private NotificationData createNotificationData(com.GarlaZo.identist.model.Event event) {
        return new EventNotificationData(getContext().getApplicationContext(), event);
    }

    @Override
    int getHourOffset() {
        // With 40 minutes from getMinuteOffset, the window is now to now plus 1 h 40 min; runs 15
        // minutes apart therefore overlap, and REPLACE on each notification's uuid keeps one job
        // per event.
        return 1;
    }

    @Override
    int getMinuteOffset() {
        return 40;
    }

    @Override
    void scheduleNotifications(Date dateFrom, Date dateTo) {
        Date now = new Date();
        RealmResults<com.GarlaZo.identist.model.Event> events = queryEvents(dateFrom, dateTo);
        NotificationController controller = new NotificationController(getContext().getApplicationContext());

        // Cancelling only when the window has events keeps already queued reminders if the query
        // comes back empty.
        if(!events.isEmpty()) {
            // Сбрасываем ранее запланированные уведомления этого типа
            controller.cancelWork(createNotificationData(events.iterator().next()).getType());
        }

        // An exception for one event, such as a missing notif_date, skips that event without
        // stopping the loop.
        for(com.GarlaZo.identist.model.Event event: events) {
            try {
                boolean isValid =
                        event.getNotifUse() == 1
                        && event.getNotifDate().after(now);

                if(isValid) {
                    controller.scheduleNotification(createNotificationData(event));
                }
            } catch (Exception e) {
                // событие пропускается
            }
        }
    }
}
