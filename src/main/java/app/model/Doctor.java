/*
 * Holds one doctor: an identifying UUID string, a creation date, a name, a password and three
 * access switches. Each is read and written through an accessor that only returns or stores the
 * field. getId hands back the same uuid as getUuid.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

// Realm model of a doctor (schema class Doctor); fields as BackupController exports them.
public class Doctor extends RealmObject {
    public String uuid;
    public Date createdAt;
    public String name;
    public String password;
    public boolean accessFinance;
    public boolean accessPrice;
    public boolean accessVisits;

    /**
     * Each new doctor gets a fresh random UUID through setUuid. createdAt stays null and the three
     * access flags start false, so a new doctor has no finance, price or visits access until those
     * flags are set.
     */
    public Doctor() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()            { return uuid; }
    public Date getCreatedAt()         { return createdAt; }
    public String getName()            { return name; }
    public String getPassword()        { return password; }
    public boolean getAccessFinance()  { return accessFinance; }
    public boolean getAccessPrice()    { return accessPrice; }
    public boolean getAccessVisits()   { return accessVisits; }

    public void setUuid(String uuid)                 { this.uuid = uuid; }
    public void setCreatedAt(Date createdAt)         { this.createdAt = createdAt; }
    public void setName(String name)                 { this.name = name; }
    public void setPassword(String password)         { this.password = password; }
    public void setAccessFinance(boolean access)     { this.accessFinance = access; }
    public void setAccessPrice(boolean access)       { this.accessPrice = access; }
    public void setAccessVisits(boolean access)      { this.accessVisits = access; }

    // ---- as the backup export reads links ----
    public String getId() { return uuid; }
}
