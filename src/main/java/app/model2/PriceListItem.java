/*
 * Uses the same two keys as PriceListEntry, name and price, with the same JsonHelper export, so
 * both produce identical maps for equal field values.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class PriceListItem implements Exportable {
    @PropertyName("name")
    public String name;

    @PropertyName("price")
    public double price;

    @Override
    @Exclude
    public String toJson() {
        return JsonHelper.encodeJson(this);
    }

    @Override
    public Map toMap() {
        return JsonHelper.toPropertyMap(this);
    }
}
