/*
 * Describes one procedure within a treatment, linked by treatment_uuid, with date, type, note,
 * amount and price under @PropertyName keys. TreatmentRecord keeps these in its procedures map.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class TreatmentProcedure implements Exportable {
    @PropertyName("treatment_uuid")
    public String treatmentUuid;

    @PropertyName("date_procedure_string")
    public String procedureDate;

    @PropertyName("type_name")
    public String typeName;

    @PropertyName("type_uuid")
    public String typeUuid;

    @PropertyName("note")
    public String note;

    /**
     * amount and price stay separate; any total is left to callers.
     */
    @PropertyName("amount")
    public int amount;

    @PropertyName("price")
    public double price;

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
