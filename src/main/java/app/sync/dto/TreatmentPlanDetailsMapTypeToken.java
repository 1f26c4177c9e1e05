/*
 * Gson type for a map from string keys to TreatmentPlanDetails values; subclassing keeps the
 * generic type readable at run time.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.model2.TreatmentPlanDetails;

import java.util.Map;

class TreatmentPlanDetailsMapTypeToken extends TypeToken<Map<String, TreatmentPlanDetails>> {
    public TreatmentPlanDetailsMapTypeToken() {
    }
}
