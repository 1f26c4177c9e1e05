/*
 * Gson type token capturing Map<String, TreatmentProcedure> so generic maps keep element types.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.model2.TreatmentProcedure;

class ProcedureMapToken extends TypeToken<Map<String, TreatmentProcedure>> {
    public ProcedureMapToken() {}
}
