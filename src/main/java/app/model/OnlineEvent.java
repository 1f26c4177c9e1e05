/*
 * Holds one online booking: its UUID, the clinic's UUID string, the creation and event dates, and
 * the name, phone and note given. Each is read and written through an accessor that only stores or
 * returns the field.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

// Realm model of an online booking (schema class OnlineEvent); fields as BackupController exports them.
public class OnlineEvent extends RealmObject {
    public String uuid;
    public String uuidClinic;
    public Date dateCreate;
    public Date dateEvent;
    public String name;
    public String note;
    public String phone;

    /**
     * Each new booking gets a random UUID, but dateCreate and dateEvent stay null until set. The
     * clinic is held only as the uuidClinic string, with no object link.
     */
    public OnlineEvent() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getUuidClinic() { return uuidClinic; }
    public void setUuidClinic(String uuidClinic) { this.uuidClinic = uuidClinic; }
    public Date getDateCreate() { return dateCreate; }
    public void setDateCreate(Date dateCreate) { this.dateCreate = dateCreate; }
    public Date getDateEvent() { return dateEvent; }
    public void setDateEvent(Date dateEvent) { this.dateEvent = dateEvent; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
