// Realm model of a kind of expense (old store; read for backup and migration). Fields as the backup export names them.
package app.model;

import io.realm.RealmObject;

import java.util.Date;

public class ExpenseType extends RealmObject {
    public String uuid;
    public String name;
    public String nameLow;
    public double price;
    public String id;

    public String getUuid() { return uuid; }
    public String getName() { return name; }
    public String getNameLow() { return nameLow; }
    public double getPrice() { return price; }
    public String getId() { return id; }
}
