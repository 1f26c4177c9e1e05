/*
 * Gson type token capturing Map<String, PaymentSummary> so generic maps deserialize with element
 * types.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.model2.PaymentSummary;

class PaymentByDateMapToken extends TypeToken<Map<String, PaymentSummary>> {
    public PaymentByDateMapToken() {}
}
