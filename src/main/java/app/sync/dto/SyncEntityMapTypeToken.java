/*
 * Gson type token for a JSON map from string keys to Exportable values.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.model2.Exportable;

import java.util.Map;

class SyncEntityMapTypeToken extends TypeToken<Map<String, Exportable>> {
    public SyncEntityMapTypeToken() {
    }
}
