/*
 * Gson type token capturing Map<String, TreatmentWrapper> so generic maps keep element types.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.model2.TreatmentWrapper;

class TreatmentMapToken extends TypeToken<Map<String, TreatmentWrapper>> {
    public TreatmentMapToken() {}
}
