/*
 * Describes one treatment: date, type, note, patient and doctor references, teeth and tooth-area
 * values, all under @PropertyName keys. TreatmentRecord and TreatmentWrapper nest it under their
 * data key.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class TreatmentDetails implements Exportable {
    @PropertyName("date_treatment_string")
    public String treatmentDateTime;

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
     * teeth is a String, while ExamRecord stores tooth as an int; nothing here parses it.
     */
    @PropertyName("teeth")
    public String teeth;

    @PropertyName("primary_teeth")
    public int primaryTeeth;

    /**
     * The area_* ints default to 0 and are exported as stored.
     */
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
