/*
 * Bundles a plan's TreatmentPlanDetails under data with its PlannedProcedure entries in the
 * plan_procedures map. toMap puts the details object and the map in as they are, without
 * converting them.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class TreatmentPlan implements Exportable {
    @PropertyName("data")
    public TreatmentPlanDetails treatmentPlan;

    @PropertyName("plan_procedures")
    public Map<String, PlannedProcedure> procedurePlans;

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
