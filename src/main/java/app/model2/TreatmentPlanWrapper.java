/*
 * Wraps only a TreatmentPlanDetails under data, the shape of TreatmentPlan without its
 * plan_procedures map.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class TreatmentPlanWrapper implements Exportable {
    @PropertyName("data")
    public TreatmentPlanDetails treatment;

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
