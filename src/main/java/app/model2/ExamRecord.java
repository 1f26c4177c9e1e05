/*
 * Describes one examination result, tied to a patient through profile_uuid and to an exam type
 * through type_uuid and type_name, stored under @PropertyName keys and exported through
 * JsonHelper.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class ExamRecord implements Exportable {
    @PropertyName("date_exam_string")
    public String examDate;

    @PropertyName("type_name")
    public String typeName;

    @PropertyName("type_uuid")
    public String typeUuid;

    @PropertyName("note")
    public String note;

    @PropertyName("profile_uuid")
    public String profileUuid;

    @PropertyName("tooth")
    public int tooth;

    @PropertyName("primary_teeth")
    public int primaryTeeth;

    /**
     * The five area_* ints are independent values written as given; nothing here enforces a range
     * or a relation between them.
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
