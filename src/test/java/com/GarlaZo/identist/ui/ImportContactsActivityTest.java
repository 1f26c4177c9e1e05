/*
 * Tests contact import against a fake contacts provider registered under the real contacts
 * authority, which serves two fixed contacts. The first test grants the contacts permission, runs
 * AsyncTask work inline, lists the contacts, narrows them with a search, ticks all of them,
 * imports, and reads the patients back from the database. The second test simulates a denied
 * permission and expects the screen to close.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.GarlaZo.identist.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.callbacks2.DatabaseRefs;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's contacts are listed (search narrows them) and the ticked ones become patients with
 * their name, phone, e-mail and birthday. Without the contacts permission the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportContactsActivityTest {
    @Test
    public void importsTheTickedContactsAsPatients() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.import@clinic.test", "secret77");
        // Granting the permission up front lets the activity read contacts without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under ContactsContract.AUTHORITY sends the activity's content resolver
        // queries to the fake provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // AsyncTask work runs inline on the calling thread, so the list is filled by the time the
        // looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        ImportContactsActivity activity = Robolectric.buildActivity(ImportContactsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.adapter.getItemCount());
        // The search term is matched by something in only one of the two contacts.
        activity.onQueryTextChange("ann");
        assertEquals(1, activity.adapter.getItemCount());
        // An empty query brings both contacts back before all of them are ticked.
        activity.onQueryTextChange("");

        // Item 0 of the select-all list ticks every contact shown.
        activity.selectAllList.performItemClick(null, 0, 0);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_import));
        assertTrue(activity.isFinishing());

        Map[] patients = new Map[1];
        DatabaseRefs.getChildReference("patients").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { patients[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        // Both contacts become patients, including the one that has only a name.
        assertEquals(2, patients[0].size());
        Map ann = null;
        // Patients are keyed by generated ids, so the first contact is found by its name.
        for (Object patient : patients[0].values()) if ("Ann Lee".equals(((Map) patient).get("name"))) ann = (Map) patient;
        assertEquals("555-0101", ann.get("phone"));
        assertEquals("ann@mail.test", ann.get("email"));
        // The birthday row's data1 value is stored as birth_string.
        assertEquals("1985-06-02", ann.get("birth_string"));
    }

    /** Two contacts as the contacts provider serves them: Ann Lee (phone, e-mail, birthday) and Bob Stone. */
    public static class Contacts extends ContentProvider {
        /**
         * The column names of ROWS, in order; query finds a column's value through its index in
         * this array.
         */
        private static final String[] DATA = {"_id", "contact_id", "mimetype", "data1", "data2", "data3"};
        /**
         * Contact "1" has a name, phone, e-mail and event row, and contact "2" has only a name;
         * data2 holds each kind's type code.
         */
        private static final Object[][] ROWS = {
                {1, "1", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Ann Lee", "Ann", "Lee"},
                {2, "1", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "555-0101", 2, null},
                {3, "1", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "ann@mail.test", 1, null},
                {4, "1", ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, "1985-06-02", 3, null},
                {5, "2", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Bob Stone", "Bob", "Stone"},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The contacts list: the second contact reports no phone number.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                cursor.addRow(new Object[]{1, "Ann Lee", 1});
                cursor.addRow(new Object[]{2, "Bob Stone", 0});
                return cursor;
            }
            // Phone and e-mail URIs fix the mimetype from the URI itself, while any other data URI
            // leaves it null until a selection argument provides one.
            String mimetype = uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI) ? ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                    : uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) ? ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE : null;
            String contactId = null;
            // A selection argument containing a slash is taken as a mimetype and any other as the
            // contact id, and a later argument of either kind replaces an earlier one.
            for (String arg : args) {
                if (arg.contains("/")) mimetype = arg;
                else contactId = arg;
            }
            // A null projection returns all of the DATA columns.
            String[] columns = projection == null ? DATA : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : ROWS) {
                // Contact ids in ROWS are strings, so an argument "1" matches the rows of the
                // first contact.
                if (!row[1].equals(contactId) || !row[2].equals(mimetype)) continue;
                List<Object> values = new ArrayList<>();
                // display_name is not in ROWS and is always returned as null; for example,
                // projection {"data1"} on the phone URI with contact "1" yields one row, 555-0101.
                for (String column : columns) values.add(column.equals("display_name") ? null : row[List.of(DATA).indexOf(column)]);
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded; the write methods do nothing because the
         * import only reads.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void closesWithoutTheContactsPermission() {
        // No permission is granted here, so the activity asks for it when it starts.
        ImportContactsActivity activity = Robolectric.buildActivity(ImportContactsActivity.class).setup().get();
        // The request code is taken from the activity's permission helper, so the simulated denial
        // matches the request it made.
        activity.onRequestPermissionsResult(activity.permissionHelper.requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
