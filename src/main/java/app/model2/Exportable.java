/*
 * Shared export contract: a JSON string and a property-name-keyed map.
 */
package app.model2;

import com.google.firebase.database.Exclude;

import java.util.Map;

public interface Exportable {
    @Exclude
    String toJson();

    Map<String, Object> toMap();
}
