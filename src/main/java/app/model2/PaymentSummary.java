/*
 * Pairs a payment sum and date with the patient's uuid and name and the doctor's uuid, stored
 * under @PropertyName keys. It shares the date_payment_string and sum keys with Payment but adds
 * profile_name.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class PaymentSummary implements Exportable {
    @PropertyName("doctor_uuid")
    public String doctorUuid;

    @PropertyName("date_payment_string")
    public String paymentDate;

    @PropertyName("profile_uuid")
    public String profileUuid;

    @PropertyName("profile_name")
    public String profileName;

    @PropertyName("sum")
    public double sum;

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
