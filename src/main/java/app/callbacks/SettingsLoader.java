package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import app.callbacks2.DatabaseRefs;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.SyncEntity;
import app.sync.dto.SyncRecords;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;
import io.realm.mongodb.App;
import io.realm.mongodb.AppConfiguration;
import io.realm.mongodb.Credentials;
import io.realm.mongodb.User;
import io.realm.mongodb.sync.SyncConfiguration;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The app's session and settings: the "main_prefs" preferences, the Realm app and its signed-in
 * user (the data of the old generation, read for migration and backup), the clinic settings
 * cached on this device, and the JSON of record lists passed between screens.
 */
public final class SettingsLoader {
    public static final String REALM_APP_ID = "YOUR_REALM_APP_ID";

    /** The Realm configuration of the signed-in user; cleared when that user logs out. */
    public static SyncConfiguration current;
    private static App app;

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("main_prefs", Context.MODE_PRIVATE);
    }

    // ---- Realm ----

    public static synchronized App getApp() {
        if (app == null) {
            app = new App(new AppConfiguration.Builder(REALM_APP_ID).build());
        }
        return app;
    }

    public static synchronized User currentUser() {
        return getApp().currentUser();
    }

    /** The signed-in user's synced realm, or the local default realm when nobody is signed in. */
    public static Realm openRealm() {
        SyncConfiguration config;
        synchronized (SettingsLoader.class) {
            User user = currentUser();
            if (user == null) {
                return Realm.getDefaultInstance();
            }
            if (current == null) {
                current = new SyncConfiguration.Builder(user).build();
            }
            config = current;
        }
        return Realm.getInstance(config);
    }

    public static void logInRealm(String email, String password, App.Callback<User> callback) {
        getApp().loginAsync(Credentials.emailPassword(email, password), callback);
    }

    /** Logs out the signed-in Realm user, if any; callback is called either way. */
    public static void signOut(App.Callback<User> callback) {
        User user = currentUser();
        if (user == null) {
            callback.onResult(App.Result.withResult(null));
            return;
        }
        user.logOutAsync(new app.callback.ForwardingCallback(callback, 1));
    }

    // ---- sign-in form ----

    public static boolean isRememberEnabled(Context context) {
        return !getPreferences(context).getString("WelcomeActivity_Remember_Login", "").trim().isEmpty();
    }

    public static void saveCredentials(Context context, String email, String password) {
        getPreferences(context).edit()
                .putString("WelcomeActivity_Remember_Login", email)
                .putString("WelcomeActivity_Remember_Password", password)
                .apply();
    }

    public static void saveSelectedDoctor(Context context, String uuid) {
        getPreferences(context).edit().putString("SELECTED_DOCTOR_UUID", uuid).apply();
    }

    // ---- clinic settings (kept in the database under "settings", cached here) ----

    public static ClinicSettingsRecord loadClinicSettings(Context context) {
        String json = getPreferences(context).getString("CACHE_SETTINGS_JSON", null);
        if (json == null) {
            return com.bumptech.glide.FirebaseUtils.createDefaultSettings();
        }
        return (ClinicSettingsRecord) SyncRecords.loadInto(new ClinicSettingsRecord(), "settings", json);
    }

    /** Keeps the settings read from the database for the screens and workers that read them. */
    public static void applySettings(Context context, ClinicSettingsRecord settings) {
        getPreferences(context).edit().putString("CACHE_SETTINGS_JSON", settings.toWire().toJson()).apply();
    }

    public static void saveSettings(Context context, ClinicSettingsRecord settings) {
        applySettings(context, settings);
        DatabaseRefs.getUserRootReference().child("settings").updateChildren(settings.toWire().toMap());
    }

    // ---- record lists as JSON (intent extras) ----

    public static String toJson(Collection records) {
        StringBuilder json = new StringBuilder("[");
        for (Object record : records) {
            if (json.length() > 1) json.append(',');
            // The uuid is the record's database key, not a wire field, so it travels beside them.
            JsonObject element = JsonParser.parseString(((SyncEntity) record).toWire().toJson()).getAsJsonObject();
            element.addProperty("uuid", ((SyncEntity) record).getUuid());
            json.append(element);
        }
        return json.append(']').toString();
    }

    /** Records by uuid, each made by factory and filled from one element of the array. */
    public static Map parseJsonMap(Supplier factory, String json) {
        Map<String, SyncEntity> records = new LinkedHashMap<>();
        if (json == null || json.isEmpty()) return records;
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            JsonElement uuid = element.getAsJsonObject().get("uuid");
            SyncEntity record = SyncRecords.loadInto((SyncEntity) factory.get(),
                    uuid == null || uuid.isJsonNull() ? null : uuid.getAsString(), element.toString());
            records.put(record.getUuid(), record);
        }
        return records;
    }
}
