/*
 * Static helpers shared by the sync records: loadInto fills a record from an optional id and an
 * optional JSON payload.
 */
package app.sync.dto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.model2.Exportable;

public abstract class SyncRecords {
    public static SyncEntity loadInto(SyncEntity destination, String uid, String payload) {
        // A null or empty id leaves the record's current id in place.
        if (uid != null && !uid.isEmpty()) destination.setUuid(uid);
        if (payload != null && !payload.isEmpty()) {
            try {
                // Gson parses the payload as the record's wire class. Any parse or cast failure is
                // swallowed, and the fallback below then runs.
                Exportable entity = (Exportable) new Gson().fromJson(payload, destination.getWireClass());
                destination.fromWire(entity);
                return destination;
            } catch (Exception ignored) { /* fallback below */ }
        }
        // Если payload отсутствует или кривой — раздуваем таргет самим собой
        // (его поля уже содержат текущее состояние).
        destination.fromWire(destination.toWire());
        return destination;
    }

    /**
     * Returns the generic string-to-Exportable map token.
     */
    public static TypeToken newTypeToken() {
        return new SyncEntityMapTypeToken();
    }
}
