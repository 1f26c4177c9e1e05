/*
 * Wraps only a TreatmentDetails under data, the shape of TreatmentRecord without its procedures
 * map.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class TreatmentWrapper implements Exportable {
    @PropertyName("data")
    public TreatmentDetails treatment;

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
