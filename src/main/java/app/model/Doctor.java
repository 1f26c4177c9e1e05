// Realm model of a doctor of the clinic and the parts of the app open to them (old store; read for backup and migration). Fields as the backup export names them.
package app.model;

import io.realm.RealmObject;

import java.util.Date;

public class Doctor extends RealmObject {
    public String uuid;
    public Date createdAt;
    public String name;
    public String password;
    public boolean accessFinance;
    public boolean accessPrice;
    public boolean accessVisits;
    public String id;

    public String getUuid() { return uuid; }
    public Date getCreatedAt() { return createdAt; }
    public String getName() { return name; }
    public String getPassword() { return password; }
    public boolean getAccessFinance() { return accessFinance; }
    public boolean getAccessPrice() { return accessPrice; }
    public boolean getAccessVisits() { return accessVisits; }
    public String getId() { return id; }
}
