/*
 * Holds one appointment: its UUID, a calendar id, a color, a title and notification text. It also
 * holds plan-of-treatment text, links to a profile and a doctor (both as objects and as UUID
 * strings), paired start, end, event and notification dates, and on/off switches for notifications
 * and SMS. The accessors only return or store a field, so nothing here checks that dates are
 * ordered or that a link matches its UUID.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

// Realm model of an appointment (schema class Event); fields as BackupController exports them.
public class Event extends RealmObject {
    public String uuid;
    public String calId;
    public String profileUuid;
    /**
     * profileUuid and doctorUuid sit beside the profile and doctor object links. setDoctor and
     * setProfile leave these strings unchanged, and the UUID setters leave the links unchanged, so
     * code that changes one has to set the other itself to keep them matching.
     */
    public String doctorUuid;
    public int color;
    /**
     * The event, start, end and notification dates each come in two fields, the plain one and one
     * ending in 2, stored independently of each other.
     */
    public Date dateEvent;
    public Date dateEvent2;
    public Doctor doctor;
    public String title;
    public Date notifDate;
    public Date notifDate2;
    public String notifText;
    /**
     * notifUse and smsUse start false on a new event, so neither switch is on until its setter is
     * called.
     */
    public boolean notifUse;
    public String planOfTreatment;
    public Profile profile;
    public Date smsDate;
    public Date timeEnd;
    public Date timeEnd2;
    public Date timeStart;
    public Date timeStart2;
    public boolean smsUse;

    /**
     * Each new event gets a random UUID through setUuid; all dates, links and texts start null and
     * color starts at 0.
     */
    public Event() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getCalId() { return calId; }
    public void setCalId(String calId) { this.calId = calId; }
    public String getProfileUuid() { return profileUuid; }
    public void setProfileUuid(String profileUuid) { this.profileUuid = profileUuid; }
    public String getDoctorUuid() { return doctorUuid; }
    public void setDoctorUuid(String doctorUuid) { this.doctorUuid = doctorUuid; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public Date getDateEvent() { return dateEvent; }
    public void setDateEvent(Date dateEvent) { this.dateEvent = dateEvent; }
    public Date getDateEvent2() { return dateEvent2; }
    public void setDateEvent2(Date dateEvent2) { this.dateEvent2 = dateEvent2; }
    public Doctor getDoctor() { return doctor; }
    public void setDoctor(Doctor doctor) { this.doctor = doctor; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Date getNotifDate() { return notifDate; }
    public void setNotifDate(Date notifDate) { this.notifDate = notifDate; }
    public Date getNotifDate2() { return notifDate2; }
    public void setNotifDate2(Date notifDate2) { this.notifDate2 = notifDate2; }
    public String getNotifText() { return notifText; }
    public void setNotifText(String notifText) { this.notifText = notifText; }
    public boolean getNotifUse() { return notifUse; }
    public void setNotifUse(boolean notifUse) { this.notifUse = notifUse; }
    public String getPlanOfTreatment() { return planOfTreatment; }
    public void setPlanOfTreatment(String planOfTreatment) { this.planOfTreatment = planOfTreatment; }
    public Profile getProfile() { return profile; }
    public void setProfile(Profile profile) { this.profile = profile; }
    public Date getSmsDate() { return smsDate; }
    public void setSmsDate(Date smsDate) { this.smsDate = smsDate; }
    public Date getTimeEnd() { return timeEnd; }
    public void setTimeEnd(Date timeEnd) { this.timeEnd = timeEnd; }
    public Date getTimeEnd2() { return timeEnd2; }
    public void setTimeEnd2(Date timeEnd2) { this.timeEnd2 = timeEnd2; }
    public Date getTimeStart() { return timeStart; }
    public void setTimeStart(Date timeStart) { this.timeStart = timeStart; }
    public Date getTimeStart2() { return timeStart2; }
    public void setTimeStart2(Date timeStart2) { this.timeStart2 = timeStart2; }
    public boolean getSmsUse() { return smsUse; }
    public void setSmsUse(boolean smsUse) { this.smsUse = smsUse; }
}
