/*
 * Uses the same keys as Photo plus profile_name, so a photo entry carries the patient's name
 * alongside the uuid; export goes through JsonHelper.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class PhotoInfo implements Exportable {
    @PropertyName("profile_name")
    public String profileName;

    @PropertyName("profile_uuid")
    public String profileUuid;

    @PropertyName("date_photo_string")
    public String photoDate;

    /**
     * inCloud is an int that defaults to 0 when never set.
     */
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
