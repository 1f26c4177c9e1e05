/*
 * Gson type token for Map<String, TreatmentPlanWrapper>, used by TreatmentPlanWrapperSync to read
 * its map form.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.model2.TreatmentPlanWrapper;

class TreatmentWrapperMapToken extends TypeToken<Map<String, TreatmentPlanWrapper>> {
    public TreatmentWrapperMapToken() {}
}
