// Realm model of an appointment booked online (old store; read for backup and migration). Fields as the backup export names them.
package app.model;

import io.realm.RealmObject;

import java.util.Date;

public class OnlineEvent extends RealmObject {
    public String uuid;
    public String uuidClinic;
    public Date dateCreate;
    public Date dateEvent;
    public String name;
    public String note;
    public String phone;

    public String getUuid() { return uuid; }
    public String getUuidClinic() { return uuidClinic; }
    public Date getDateCreate() { return dateCreate; }
    public Date getDateEvent() { return dateEvent; }
    public String getName() { return name; }
    public String getNote() { return note; }
    public String getPhone() { return phone; }
}
