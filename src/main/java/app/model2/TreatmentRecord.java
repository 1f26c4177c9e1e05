/*
 * Bundles a treatment's TreatmentDetails under data with its TreatmentProcedure entries in the
 * procedures map; PatientData keeps these records under treatments.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class TreatmentRecord implements Exportable {
    @PropertyName("data")
    public TreatmentDetails treatment;

    @PropertyName("procedures")
    public Map<String, TreatmentProcedure> procedures;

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
