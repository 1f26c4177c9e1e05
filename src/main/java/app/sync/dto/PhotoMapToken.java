/*
 * Gson type token capturing Map<String, Photo> for generic deserialization.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.model2.Photo;

class PhotoMapToken extends TypeToken<Map<String, Photo>> {
    public PhotoMapToken() {}
}
