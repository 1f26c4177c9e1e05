/*
 * Gson type token capturing Map<String, ToothImageRecord> for generic deserialization.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.model2.ToothImageRecord;

class ImageMapToken extends TypeToken<Map<String, ToothImageRecord>> {
    public ImageMapToken() {}
}
