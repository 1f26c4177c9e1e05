/*
 * Builds Firebase Realtime Database references under the current user's id and applies the saved
 * day/night theme. getUserId prefers the signed-in user's uid and otherwise reads an id kept in
 * the "main_prefs" shared preferences. isNightMode and applyNightModePreference both read the
 * "MODE_NIGHT" int from that same file. The singleton from getInstance exists so that initialize
 * can turn on disk persistence, which Firebase accepts only before the database is first used.
 */
package app.callbacks2;

import android.content.Context;
import android.content.res.Configuration;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import androidx.appcompat.app.AppCompatDelegate;

public abstract class DatabaseRefs {

    /**
     * Null or blank paths give null; any other path is resolved below the user-id root, e.g.
     * "stat_photos" becomes <uid>/stat_photos.
     */
    public static DatabaseReference getChildReference(String path) {
        if (path == null || path.trim().isEmpty())
            return null;

        return FirebaseDatabase.getInstance().getReference(getUserId()).child(path);
    }

    public static DatabaseReference getUserRootReference() {
        return FirebaseDatabase.getInstance().getReference(getUserId());
    }

    public static DatabaseReference getSubscriptionsReference() {
        return FirebaseDatabase.getInstance().getReference("subscriptions");
    }

    public static String getUserId() {
        var mAuth = FirebaseAuth.getInstance();
        var currentUser = mAuth.getCurrentUser();
        if (currentUser == null) {
            FirebaseApp app = FirebaseDatabase.getInstance().getApp();
            // With no signed-in user, the id falls back to one saved in preferences, or null if
            // none was saved.
            return app.getApplicationContext().getSharedPreferences("main_prefs", Context.MODE_PRIVATE).getString("aChortIoNferamaRic", null);
        }
        return currentUser.getUid();
    }

    public static boolean isNightMode(Context context) {
        var prefs = context.getApplicationContext()
                .getSharedPreferences("main_prefs", Context.MODE_PRIVATE);

        int saved = prefs == null ? AppCompatDelegate.getDefaultNightMode()
                : prefs.getInt("MODE_NIGHT", AppCompatDelegate.getDefaultNightMode());
        // 2 is AppCompatDelegate.MODE_NIGHT_YES, an explicit night choice; any other saved value
        // defers to the night bit of the current configuration.
        if (saved == 2) {
            return true;
        }

        int current = context.getResources().getConfiguration().uiMode;
        return (current & Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES;
    }

    public static void applyNightModePreference(Context context) {
        try {
            var prefs = context.getApplicationContext()
                    .getSharedPreferences("main_prefs", Context.MODE_PRIVATE);

            int theme = prefs == null ? AppCompatDelegate.getDefaultNightMode()
                    : prefs.getInt("MODE_NIGHT", AppCompatDelegate.getDefaultNightMode());

            // Only -1 (follow system), 1 (no) and 2 (yes) are kept; any other stored value, e.g.
            // 0, is reset to -1 and written back so later reads agree.
            if (theme != -1 && theme != 1 && theme != 2)
            {
                theme = -1;
                prefs.edit().putInt("MODE_NIGHT", theme).apply();
            }

            AppCompatDelegate.setDefaultNightMode(theme);
        } catch (Exception ignored) {
        }
    }

    public static FirebaseDatabase getDatabase() {
        return FirebaseDatabase.getInstance();
    }

    private static DatabaseRefs instance;

    public static synchronized DatabaseRefs getInstance() {
        // The class is abstract, so the singleton is an empty anonymous subclass; synchronized
        // stops two concurrent first calls from creating two instances.
        if (instance == null) instance = new DatabaseRefs() {};
        return instance;
    }

    /** Called once from MyApplication: the database keeps its data across restarts. */
    public void initialize() {
        getDatabase().setPersistenceEnabled(true);
    }
}
