/*
 * Holds one expense: its UUID, a date, a color, an integer amount, a double sum, a note, and links
 * to a doctor and an expense type. Each is read and written through an accessor that only returns
 * or stores the field.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

// Realm model of an expense (schema class Expense); fields as BackupController exports them.
public class Expense extends RealmObject {
    public String uuid;
    /**
     * doctorUuid and the doctor link are stored apart, so setDoctor leaves doctorUuid unchanged.
     * The expense type has only an object link, with no UUID string beside it.
     */
    public String doctorUuid;
    /**
     * amount and sum are independent fields; nothing here derives one from the other, and both
     * start at 0 on a new expense.
     */
    public int amount;
    public int color;
    public Date dateExpense;
    public Doctor doctor;
    public ExpenseType expenseType;
    public String note;
    public double sum;

    public Expense() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getDoctorUuid() { return doctorUuid; }
    public void setDoctorUuid(String doctorUuid) { this.doctorUuid = doctorUuid; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public Date getDateExpense() { return dateExpense; }
    public void setDateExpense(Date dateExpense) { this.dateExpense = dateExpense; }
    public Doctor getDoctor() { return doctor; }
    public void setDoctor(Doctor doctor) { this.doctor = doctor; }
    public ExpenseType getExpenseType() { return expenseType; }
    public void setExpenseType(ExpenseType expenseType) { this.expenseType = expenseType; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public double getSum() { return sum; }
    public void setSum(double sum) { this.sum = sum; }
}
