/*
 * Holds a treatment plan's own fields, matching TreatmentDetails key for key except for its date
 * key, date_plan_treatment_string, and an extra ready int. TreatmentPlan and TreatmentPlanWrapper
 * nest it under data.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class TreatmentPlanDetails implements Exportable {
    @PropertyName("date_plan_treatment_string")
    public String treatmentPlanDateTime;

    @PropertyName("type_name")
    public String typeName;

    @PropertyName("type_uuid")
    public String typeUuid;

    @PropertyName("note")
    public String note;

    @PropertyName("profile_uuid")
    public String profileUuid;

    @PropertyName("doctor_uuid")
    public String doctorUuid;

    /**
     * teeth is kept as an unparsed String, as in TreatmentDetails.
     */
    @PropertyName("teeth")
    public String teeth;

    @PropertyName("primary_teeth")
    public int primaryTeeth;

    @PropertyName("area_top")
    public int areaTop;

    @PropertyName("area_left")
    public int areaLeft;

    @PropertyName("area_right")
    public int areaRight;

    @PropertyName("area_bottom")
    public int areaBottom;

    @PropertyName("area_center")
    public int areaCenter;

    /**
     * ready is a plain int that defaults to 0; no values are checked here.
     */
    @PropertyName("ready")
    public int ready;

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
