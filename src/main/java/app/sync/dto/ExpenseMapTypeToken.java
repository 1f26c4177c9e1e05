/*
 * Gson token for a string-keyed map of Expense values.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.model2.Expense;

import java.util.Map;

class ExpenseMapTypeToken extends TypeToken<Map<String, Expense>> {
    public ExpenseMapTypeToken() {
    }
}
