/*
 * Gson type token capturing Map<String, PhotoInfo> for generic deserialization.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.model2.PhotoInfo;

class PhotoDetailMapToken extends TypeToken<Map<String, PhotoInfo>> {
    public PhotoDetailMapToken() {}
}
