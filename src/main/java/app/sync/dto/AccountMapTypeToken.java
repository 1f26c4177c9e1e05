/*
 * Gson type token for a JSON map from string keys to UserAccount values.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.model2.UserAccount;

import java.util.Map;

class AccountMapTypeToken extends TypeToken<Map<String, UserAccount>> {
    public AccountMapTypeToken() {
    }
}
