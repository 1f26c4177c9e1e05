/*
 * Gson type token for a JSON map from string keys to TreatmentDetails values.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.model2.TreatmentDetails;

import java.util.Map;

class TreatmentMapTypeToken extends TypeToken<Map<String, TreatmentDetails>> {
    public TreatmentMapTypeToken() {
    }
}
