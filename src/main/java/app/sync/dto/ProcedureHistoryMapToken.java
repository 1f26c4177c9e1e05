/*
 * Gson type token capturing Map<String, PlannedProcedure> so generic maps keep element types.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.model2.PlannedProcedure;

class ProcedureHistoryMapToken extends TypeToken<Map<String, PlannedProcedure>> {
    public ProcedureHistoryMapToken() {}
}
