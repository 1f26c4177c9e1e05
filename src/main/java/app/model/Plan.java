/*
 * Holds a plan record with a generated UUID, a name, a monthly price as an int, a billing cycle, a
 * seat limit, a description and a tier label, all through pass-through accessors. The getter-only
 * fields add an image number, a name and nameLow pair, a symbol number and an id.
 */
package app.model;

import io.realm.RealmObject;

import java.util.UUID;

public class Plan extends RealmObject {
    public String uuid;
    public String planName;
    /**
     * monthlyPrice is an int, so it cannot hold a fractional amount. Its unit is whatever the
     * callers store.
     */
    public int    monthlyPrice;
    public String billingCycle;
    /**
     * maxSeats accepts any int, zero and negatives included.
     */
    public int    maxSeats;
    public String description;
    public String tierLabel;

    public Plan() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()          { return uuid; }
    public String getPlanName()      { return planName; }
    public int getMonthlyPrice()     { return monthlyPrice; }
    public String getBillingCycle()  { return billingCycle; }
    public String getTierLabel()     { return tierLabel; }
    public int getMaxSeats()         { return maxSeats; }
    public String getDescription()   { return description; }

    public void setUuid(String uuid)               { this.uuid = uuid; }
    public void setPlanName(String name)           { this.planName = name; }
    public void setMonthlyPrice(int p)             { this.monthlyPrice = p; }
    public void setBillingCycle(String c)          { this.billingCycle = c; }
    public void setTierLabel(String t)             { this.tierLabel = t; }
    public void setMaxSeats(int seats)             { this.maxSeats = seats; }
    public void setDescription(String d)           { this.description = d; }

    // ---- as the backup export reads them ----
    public int imageNum;
    public int getImageNum() { return imageNum; }
    public String name;
    public String getName() { return name; }
    /**
     * nameLow has no setter, and nothing here derives it from name. The two match only if both are
     * written that way.
     */
    public String nameLow;
    public String getNameLow() { return nameLow; }
    public int toothSymbolNum;
    public int getToothSymbolNum() { return toothSymbolNum; }
    public String id;
    public String getId() { return id; }
}
