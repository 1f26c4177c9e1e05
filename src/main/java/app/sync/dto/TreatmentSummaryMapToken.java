/*
 * Gson type token capturing Map<String, TreatmentRecord2> so generic maps keep element types.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.model2.TreatmentRecord2;

class TreatmentSummaryMapToken extends TypeToken<Map<String, TreatmentRecord2>> {
    public TreatmentSummaryMapToken() {}
}
