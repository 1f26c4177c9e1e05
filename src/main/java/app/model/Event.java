// Realm model of an appointment (old store; read for backup and migration). Fields as the backup export names them.
package app.model;

import io.realm.RealmObject;

import java.util.Date;

public class Event extends RealmObject {
    public String uuid;
    public int calId;
    public String profileUuid;
    public String doctorUuid;
    public int color;
    public Date dateEvent;
    public Date dateEvent2;
    public Doctor doctor;
    public String title;
    public Date notifDate;
    public Date notifDate2;
    public String notifText;
    public boolean notifUse;
    public String planOfTreatment;
    public Profile profile;
    public Date smsDate;
    public Date timeEnd;
    public Date timeEnd2;
    public Date timeStart;
    public Date timeStart2;
    public boolean smsUse;

    public String getUuid() { return uuid; }
    public int getCalId() { return calId; }
    public String getProfileUuid() { return profileUuid; }
    public String getDoctorUuid() { return doctorUuid; }
    public int getColor() { return color; }
    public Date getDateEvent() { return dateEvent; }
    public Date getDateEvent2() { return dateEvent2; }
    public Doctor getDoctor() { return doctor; }
    public String getTitle() { return title; }
    public Date getNotifDate() { return notifDate; }
    public Date getNotifDate2() { return notifDate2; }
    public String getNotifText() { return notifText; }
    public boolean getNotifUse() { return notifUse; }
    public String getPlanOfTreatment() { return planOfTreatment; }
    public Profile getProfile() { return profile; }
    public Date getSmsDate() { return smsDate; }
    public Date getTimeEnd() { return timeEnd; }
    public Date getTimeEnd2() { return timeEnd2; }
    public Date getTimeStart() { return timeStart; }
    public Date getTimeStart2() { return timeStart2; }
    public boolean getSmsUse() { return smsUse; }
}
