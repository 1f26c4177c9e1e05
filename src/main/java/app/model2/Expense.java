/*
 * Records one expense with its type and doctor references, mapped to database keys by
 * @PropertyName and exported through JsonHelper.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class Expense implements Exportable {
    @PropertyName("date_expense_string")
    public String expenseDateTime;

    @PropertyName("expense_type_uuid")
    public String expenseTypeUuid;

    @PropertyName("expense_type_name")
    public String expenseTypeName;

    /**
     * amount is an int and sum a double; both are exported exactly as stored, and neither is
     * derived from the other.
     */
    @PropertyName("amount")
    public int amount;

    @PropertyName("sum")
    public double sum;

    @PropertyName("note")
    public String note;

    @PropertyName("doctor_uuid")
    public String doctorUuid;

    @Override
    @Exclude
    public String toJson() {
        return JsonHelper.encodeJson(this);
    }

    @Override
    public Map toMap() {
        return JsonHelper.toPropertyMap(this);
    }
}
