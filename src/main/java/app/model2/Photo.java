/*
 * Ties a photo's date string and is_in_cloud int to a patient via profile_uuid; keys come from
 * @PropertyName and export goes through JsonHelper.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class Photo implements Exportable {
    @PropertyName("profile_uuid")
    public String profileUuid;

    @PropertyName("date_photo_string")
    public String photoDateTime;

    @PropertyName("is_in_cloud")
    public int inCloud;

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
