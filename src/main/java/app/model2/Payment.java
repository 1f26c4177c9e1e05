/*
 * Records one payment linking a patient through profile_uuid and a doctor through doctor_uuid to a
 * sum and a date string, mapped by @PropertyName and exported through JsonHelper.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class Payment implements Exportable {
    @PropertyName("profile_uuid")
    public String profileUuid;

    @PropertyName("date_payment_string")
    public String paymentDateTime;

    /**
     * sum is a double, so amounts carry binary floating-point rounding.
     */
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
