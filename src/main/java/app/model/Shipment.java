/*
 * Holds a shipment record with a generated UUID, label, carrier, tracking and note strings, a ship
 * date, an int quantity and a double weight. It also links to an Account destination and an
 * Address origin. The accessors store values as given. The getter-only block adds its own amount,
 * price and creation date, plus a second Account link and a second Address link that are
 * independent of destination and origin.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class Shipment extends RealmObject {
    public String  uuid;
    public String  label;
    public String carrier;
    public String tracking;
    public Date   shippedAt;
    public String note;
    /**
     * quantity accepts any int and weight any double, including zero or negative values. No unit
     * is fixed here for weight.
     */
    public int    quantity;
    public double weight;
    public Account destination;
    public Address origin;

    public Shipment() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()       { return uuid; }
    public String getLabel()      { return label; }
    public int getQuantity()      { return quantity; }
    public Date getShippedAt()    { return shippedAt; }
    public String getCarrier()    { return carrier; }
    public Account getDestination()   { return destination; }
    public String getTracking()   { return tracking; }
    public double getWeight()     { return weight; }
    public Address getOrigin()    { return origin; }
    public String getNote()       { return note; }

    public void setUuid(String uuid)        { this.uuid = uuid; }
    public void setLabel(String label)      { this.label = label; }
    public void setQuantity(int quantity)   { this.quantity = quantity; }
    public void setShippedAt(Date shippedAt){ this.shippedAt = shippedAt; }
    public void setCarrier(String carrier)  { this.carrier = carrier; }
    public void setDestination(Account destination) { this.destination = destination; }
    public void setTracking(String tracking){ this.tracking = tracking; }
    public void setWeight(double weight)    { this.weight = weight; }
    public void setOrigin(Address origin)       { this.origin = origin; }
    public void setNote(String note)        { this.note = note; }

    // ---- as the backup export reads them ----
    public String planTreatmentUuid;
    public String getPlanTreatmentUuid() { return planTreatmentUuid; }
    /**
     * amount and price are not derived from quantity or weight; for example, setQuantity(3) leaves
     * amount at 0.
     */
    public int amount;
    public int getAmount() { return amount; }
    public Date dateCreate;
    public Date getDateCreate() { return dateCreate; }
    public Account planTreatment;
    public Account getPlanTreatment() { return planTreatment; }
    public double price;
    public double getPrice() { return price; }
    public Address procedureType;
    public Address getProcedureType() { return procedureType; }
}
