/*
 * Gson type token for a JSON map from string keys to TreatmentPlan values.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.model2.TreatmentPlan;

import java.util.Map;

class TreatmentPlanMapTypeToken extends TypeToken<Map<String, TreatmentPlan>> {
    public TreatmentPlanMapTypeToken() {
    }
}
