/*
 * A price-list row with a name and a double price, stored under the name and price keys and
 * exported through JsonHelper.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class PriceListEntry implements Exportable {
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
