/*
 * Firebase-mapped record of a tooth image whose property names are fixed by annotations; JSON and
 * map export are delegated to JsonHelper.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class ToothImageRecord implements Exportable{

    /**
     * Stored under tooth_num rather than under the field's name.
     */
    @PropertyName("tooth_num")
    public int toothNum;

    @PropertyName("image_num")
    public int imageNum;

    @PropertyName("name")
    public String name;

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
