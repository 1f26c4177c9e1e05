package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.callbacks.SettingsLoader;
import app.sync.dto.SyncRecords;
import app.sync.dto.UserRecord;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.MasterListActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The clinic's doctors on this device: the doctor signed in on the shared device (kept after the
 * multi-user sign-in), the cached list of doctors, the doctor filter buttons and the rights of a
 * doctor without access; and the network check the screens make.
 */
public final class ContextUtils {

    // ---- the doctor signed in on this device ----

    public static UserRecord getCurrentUser(Context context) {
        SharedPreferences prefs = SettingsLoader.getPreferences(context);
        String uuid = prefs.getString("CACHE_SAVED_USER_UUID", null);
        String json = prefs.getString("CACHE_SAVED_USER_JSON", null);
        if (uuid == null || json == null) {
            return null;
        }
        return (UserRecord) SyncRecords.loadInto(new UserRecord(), uuid, json);
    }

    public static boolean isLoggedIn(Context context) {
        return getCurrentUser(context) != null;
    }

    public static String getCurrentUserUuid(Context context) {
        UserRecord user = getCurrentUser(context);
        return user == null ? null : user.id;
    }

    public static String getMasterName(Context context) {
        UserRecord user = getCurrentUser(context);
        return user == null ? null : user.name;
    }

    /** Keeps (or, with null, forgets) the signed-in doctor's record. */
    public static void saveMaster(Context context, UserRecord user) {
        SharedPreferences.Editor editor = SettingsLoader.getPreferences(context).edit();
        if (user == null) {
            editor.remove("CACHE_SAVED_USER_UUID").remove("CACHE_SAVED_USER_JSON");
        } else {
            editor.putString("CACHE_SAVED_USER_UUID", user.id).putString("CACHE_SAVED_USER_JSON", user.toWire().toJson());
        }
        editor.apply();
    }

    /** A doctor signed in (user) or out (null) on the multi-user sign-in screen. */
    public static void setAccount(Context context, UserRecord user) {
        saveMaster(context, user);
        SettingsLoader.getPreferences(context).edit().putBoolean("WAS_MULTIUSER_LOGOUT", user == null).apply();
    }

    public static UserRecord findUser(List users, String name, String password) {
        for (Object item : users) {
            UserRecord user = (UserRecord) item;
            if (Objects.equals(user.name, name) && Objects.equals(user.password, password)) {
                return user;
            }
        }
        return null;
    }

    // ---- rights of the signed-in doctor ----

    public static boolean isAllowed(Context context) {
        UserRecord user = getCurrentUser(context);
        return user == null || user.hasAccess;
    }

    public static void showNotAllowed(Context context) {
        Toast.makeText(context, R.string.app_no_access, Toast.LENGTH_SHORT).show();
    }

    public static void runIfAllowed(Context context, Runnable action) {
        if (isAllowed(context)) {
            action.run();
        } else {
            showNotAllowed(context);
        }
    }

    // ---- the clinic's doctors ----

    public static void storeUsers(Context context, Map users) {
        SettingsLoader.getPreferences(context).edit().putString("CACHE_USERS_JSON", SettingsLoader.toJson(users.values())).apply();
    }

    /** The doctors by id as last read from the database. */
    public static Map readSelection(Context context) {
        return SettingsLoader.parseJsonMap(UserRecord::new, SettingsLoader.getPreferences(context).getString("CACHE_USERS_JSON", null));
    }

    /** Doctors are shown and chosen only when the clinic has more than one. */
    public static boolean shouldShowMaster(Context context) {
        return readSelection(context).size() > 1;
    }

    /** After a master is saved on the masters list, the doctors as listed are kept for the filters. */
    public static void handleSave(MasterListActivity activity) {
        storeUsers(activity, activity.masters.stream().collect(Collectors.toMap(master -> master.id, master -> master)));
    }

    public static String getDoctorName(Context context, String uuid) {
        UserRecord user = uuid == null ? null : (UserRecord) readSelection(context).get(uuid);
        return user == null ? "" : user.name;
    }

    /**
     * The button shows the chosen doctor (the one last chosen at first) and offers all doctors
     * and "all" when clicked; it is hidden while there is at most one doctor.
     */
    public static void setupMasterSelection(Activity activity, TextView button, Map users, UserSelectionListener listener) {
        List<UserRecord> doctors = new ArrayList<>(users.values());
        doctors.sort(Comparator.comparingInt(user -> user.order));
        button.setVisibility(doctors.size() > 1 ? View.VISIBLE : View.GONE);
        String selected = SettingsLoader.getPreferences(activity).getString("SELECTED_DOCTOR_UUID", null);
        listener.onUserSelected(false, selected == null ? null : (UserRecord) users.get(selected));
        button.setOnClickListener(view -> {
            String[] names = new String[doctors.size() + 1];
            names[0] = activity.getString(R.string.app_all);
            for (int i = 0; i < doctors.size(); i++) {
                names[i + 1] = doctors.get(i).name;
            }
            new MaterialAlertDialogBuilder(activity)
                    .setItems(names, (dialog, which) -> listener.onUserSelected(true, which == 0 ? null : doctors.get(which - 1)))
                    .show();
        });
    }

    /** Passes the items of the given doctor, or all of them when no doctor is given. */
    public static Predicate matchesId(String doctorUuid, Function doctorOf) {
        return item -> doctorUuid == null || doctorUuid.equals(doctorOf.apply(item));
    }

    /** Passes the items of the doctor signed in on this device (doctorOf gives an item's), or all when none is. */
    public static Predicate sortOrder(Context context, Function doctorOf) {
        return matchesId(getCurrentUserUuid(context), doctorOf);
    }

    // ---- device ----

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static void showOfflineMessage(Context context) {
        Toast.makeText(context, R.string.warning_internet_connection, Toast.LENGTH_SHORT).show();
    }
}
