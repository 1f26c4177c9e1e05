/*
 * Gson token for a string-keyed map of app.model2.TreatmentRecord values.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class ProcedureMapTypeToken extends TypeToken<Map<String, app.model2.TreatmentRecord>> {
    public ProcedureMapTypeToken() {
    }
}
