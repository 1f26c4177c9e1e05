/*
 * Holds a subscription record with a generated UUID, name, tier, renewal and notes strings, a
 * start date, a double price, an int seat count and links to an Address owner and a Member. The
 * accessors pass values through untouched. The getter-only fields add a treatmentUuid string, an
 * amount, a creation date, a note that is separate from notes, and further Address and Member
 * links independent of owner and member.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class Subscription extends RealmObject {
    public String  uuid;
    public String  name;
    public Address  owner;
    public Member member;
    public String tier;
    public String renewal;
    public String notes;
    public Date   startDate;
    /**
     * price is a double, subject to binary rounding and with no currency unit, and seats accepts
     * any int including zero or negatives.
     */
    public double price;
    public int    seats;

    public Subscription() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()     { return uuid; }
    public String getName()     { return name; }
    public int getSeats()       { return seats; }
    public Date getStartDate()  { return startDate; }
    public String getTier()     { return tier; }
    public double getPrice()    { return price; }
    public Address getOwner()    { return owner; }
    public Member getMember()   { return member; }
    public String getRenewal()  { return renewal; }
    public String getNotes()    { return notes; }

    public void setUuid(String uuid)        { this.uuid = uuid; }
    public void setName(String name)        { this.name = name; }
    public void setSeats(int seats)         { this.seats = seats; }
    public void setStartDate(Date startDate){ this.startDate = startDate; }
    public void setTier(String tier)        { this.tier = tier; }
    public void setPrice(double price)      { this.price = price; }
    public void setOwner(Address owner)         { this.owner = owner; }
    public void setMember(Member member)    { this.member = member; }
    public void setRenewal(String renewal)  { this.renewal = renewal; }
    public void setNotes(String notes)      { this.notes = notes; }

    // ---- as the backup export reads them ----
    public String treatmentUuid;
    public String getTreatmentUuid() { return treatmentUuid; }
    public int amount;
    public int getAmount() { return amount; }
    public Date dateCreate;
    public Date getDateCreate() { return dateCreate; }
    /**
     * note and notes are two distinct fields, so setNotes leaves note null.
     */
    public String note;
    public String getNote() { return note; }
    public Address procedureType;
    public Address getProcedureType() { return procedureType; }
    public Member treatment;
    public Member getTreatment() { return treatment; }
}
