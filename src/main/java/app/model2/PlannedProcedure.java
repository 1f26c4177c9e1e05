/*
 * Describes one procedure inside a treatment plan, linked by plan_treatment_uuid, with type, note,
 * amount and price under @PropertyName keys. TreatmentPlan keeps these in its plan_procedures map.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class PlannedProcedure implements Exportable {
    @PropertyName("plan_treatment_uuid")
    public String treatmentPlanUuid;

    @PropertyName("date_plan_procedure_string")
    public String procedurePlanDate;

    @PropertyName("type_name")
    public String typeName;

    @PropertyName("type_uuid")
    public String typeUuid;

    @PropertyName("note")
    public String note;

    /**
     * amount and price are stored separately; no total is computed here.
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
