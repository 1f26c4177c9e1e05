/*
 * Backs each model's toJson and toMap with two static methods. encodeJson writes Gson JSON keyed
 * by Java field names, since Gson does not read Firebase's @PropertyName, while toPropertyMap keys
 * entries by the @PropertyName values.
 */
package app.model2;

import com.google.firebase.database.PropertyName;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class JsonHelper {
    public static String encodeJson(Exportable dtoModel) {
        // Gson's defaults skip null fields, so an unset String is absent from the JSON rather than
        // written as null.
        Gson gson = new Gson();

        String result;

        // A null model is written as JsonNull, so the result is the text null instead of an
        // exception.
        if (null == dtoModel) {
            JsonNull jsonNull = JsonNull.INSTANCE;
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(jsonNull, gson.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            result = writer.toString();
        } else {
            Class dtoClass = dtoModel.getClass();
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(dtoModel, dtoClass, gson.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            result = writer.toString();
        }

        return result;
    }

    // Maps each @PropertyName-annotated field's property name to its current value
    public static Map toPropertyMap(Exportable dtoModel) {
        HashMap<String, Object> result = new HashMap<>();

        // Only the model class's own declared fields are read; a null model throws here, because
        // this method has no null branch.
        for (Field field : dtoModel.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PropertyName.class)) {
                PropertyName ann = field.getAnnotation(PropertyName.class);

                if (ann != null) {
                    String propertyName = ann.value();

                    try {
                        // Values go in as they are: ints are boxed, nulls are kept as entries, and
                        // nested models and maps are left unconverted.
                        result.put(propertyName, field.get(dtoModel));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }
}
