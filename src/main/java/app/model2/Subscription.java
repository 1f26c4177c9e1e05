/*
 * Stores a subscription's date string and email under @PropertyName keys; toJson writes them as
 * subscriptionDate and email, while toMap writes date_subscription_string and email.
 */
package app.model2;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.PropertyName;

import java.util.Map;

public final class Subscription implements Exportable {
    @PropertyName("date_subscription_string")
    public String subscriptionDate;

    @PropertyName("email")
    public String email;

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
