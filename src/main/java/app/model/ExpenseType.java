package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

// Realm model of an expense type (schema class ExpenseType); fields as BackupController exports them.
public class ExpenseType extends RealmObject {
    public String uuid;
    public String name;
    public String nameLow;
    public double price;

    public ExpenseType() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNameLow() { return nameLow; }
    public void setNameLow(String nameLow) { this.nameLow = nameLow; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }

    // ---- as the backup export reads links ----
    public String id;
    public String getId() { return id; }
}
