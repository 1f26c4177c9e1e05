/*
 * Gson type token capturing Map<String, Payment> for generic deserialization.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.model2.Payment;

class PaymentMapToken extends TypeToken<Map<String, Payment>> {
    public PaymentMapToken() {}
}
