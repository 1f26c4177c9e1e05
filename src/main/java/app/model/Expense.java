// Realm model of an expense (old store; read for backup and migration). Fields as the backup export names them.
package app.model;

import io.realm.RealmObject;

import java.util.Date;

public class Expense extends RealmObject {
    public String uuid;
    public String doctorUuid;
    public int amount;
    public int color;
    public Date dateExpense;
    public Doctor doctor;
    public ExpenseType expenseType;
    public String note;
    public double sum;

    public String getUuid() { return uuid; }
    public String getDoctorUuid() { return doctorUuid; }
    public int getAmount() { return amount; }
    public int getColor() { return color; }
    public Date getDateExpense() { return dateExpense; }
    public Doctor getDoctor() { return doctor; }
    public ExpenseType getExpenseType() { return expenseType; }
    public String getNote() { return note; }
    public double getSum() { return sum; }
}
