/*
 * Holds a patient's profile, including contact details, medical notes and a discount, as public
 * fields stored under @PropertyName keys and exported through JsonHelper.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class Patient implements Exportable {
    @PropertyName("name")
    public String name;

    @PropertyName("birth_string")
    public String birth;

    @PropertyName("address")
    public String address;

    @PropertyName("phone")
    public String phone;

    @PropertyName("email")
    public String email;

    @PropertyName("instagram")
    public String instagram;

    /**
     * The photo lives in a String field under photo_string, inline with the rest of the profile
     * record.
     */
    @PropertyName("photo_string")
    public String bytePhoto;

    @PropertyName("note")
    public String note;

    @PropertyName("anamnesis")
    public String anamnesis;

    @PropertyName("allergy")
    public String allergy;

    @PropertyName("oral")
    public String oral;

    /**
     * rezus, blood and blood_use are plain ints that default to 0; nothing here checks their
     * values.
     */
    @PropertyName("rezus")
    public int rezus;

    @PropertyName("blood")
    public int blood;

    @PropertyName("blood_use")
    public int bloodUse;

    @PropertyName("primary_teeth")
    public int primaryTeeth;

    /**
     * discount is a double exported as stored; no range is enforced.
     */
    @PropertyName("discount")
    public double discount;

    @PropertyName("insurance")
    public String insurance;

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
