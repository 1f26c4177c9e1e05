/*
 * Groups a patient's related records into String-keyed maps under photos, payments, treatments,
 * plan_treatments and exams. toMap returns these maps unchanged, so their values remain model
 * objects rather than nested maps.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class PatientData implements Exportable {
    @PropertyName("photos")
    public Map<String, Photo> photos;

    @PropertyName("payments")
    public Map<String, Payment> payings;

    @PropertyName("treatments")
    public Map<String, TreatmentRecord> manipulations;

    @PropertyName("plan_treatments")
    public Map<String, TreatmentPlan> manipulationPlans;

    @PropertyName("exams")
    public Map<String, ExamRecord> exams;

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
