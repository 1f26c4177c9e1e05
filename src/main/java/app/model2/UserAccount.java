/*
 * Holds a user's name, access, password and order under @PropertyName keys and exports them
 * through JsonHelper.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class UserAccount implements Exportable {
    @PropertyName("name")
    public String name;

    /**
     * access is a boxed Integer, so it can be null; Gson then omits it from the JSON, while toMap
     * keeps a null entry.
     */
    @PropertyName("access")
    public Integer access;

    @PropertyName("password")
    public String password;

    @PropertyName("order")
    public int order;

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
