/*
 * Holds an invoice record with a constructor-generated UUID, a number, an issue date, a currency
 * string, a total, a status, a reference and a note. It also links to a Profile customer and a
 * Doctor category. The accessors pass values straight through, so status and currency are free
 * text and total can be any double. The getter-only fields that follow hold a second Profile link,
 * a Doctor, a payment date, a sum and two uuid strings.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class Invoice extends RealmObject {
    public String uuid;
    public String number;
    public Date     issuedAt;
    public String   currency;
    /**
     * total is a double, so binary rounding applies: 0.1 plus 0.2 gives 0.30000000000000004, and
     * nothing here rounds to currency units.
     */
    public double   total;
    public String   status;
    public String   reference;
    public String   note;
    public Profile  customer;
    public Doctor category;

    public Invoice() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()      { return uuid; }
    public String getNumber()    { return number; }
    public Date getIssuedAt()    { return issuedAt; }
    public Doctor getCategory()      { return category;}
    public String getReference() { return reference; }
    public String getCurrency()  { return currency; }
    public Profile getCustomer()     { return customer; }
    public String getStatus()    { return status; }
    public double getTotal()     { return total; }
    public String getNote()      { return note; }

    public void setUuid(String uuid)        { this.uuid = uuid; }
    public void setNumber(String number)    { this.number = number; }
    public void setIssuedAt(Date issuedAt)  { this.issuedAt = issuedAt; }
    public void setCategory(Doctor category)    { this.category = category; }
    public void setReference(String reference) { this.reference = reference; }
    public void setCurrency(String currency)  { this.currency = currency; }
    public void setCustomer(Profile customer)     { this.customer = customer; }
    public void setStatus(String status)    { this.status = status; }
    public void setTotal(double total)      { this.total = total; }
    public void setNote(String note)        { this.note = note; }

    // ---- as the backup export reads them ----
    public String profileUuid;
    public String getProfileUuid() { return profileUuid; }
    public String doctorUuid;
    public String getDoctorUuid() { return doctorUuid; }
    public Date datePayment;
    public Date getDatePayment() { return datePayment; }
    public Doctor doctor;
    public Doctor getDoctor() { return doctor; }
    public Profile profile;
    public Profile getProfile() { return profile; }
    /**
     * sum is stored separately from total, and no code here keeps the two equal.
     */
    public double sum;
    public double getSum() { return sum; }
}
