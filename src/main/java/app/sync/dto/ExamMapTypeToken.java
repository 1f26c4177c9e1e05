/*
 * Gson token for a string-keyed map of app.model2.ExamRecord values.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.model2.ExamRecord;

import java.util.Map;

class ExamMapTypeToken extends TypeToken<Map<String, ExamRecord>> {
    public ExamMapTypeToken() {
    }
}
