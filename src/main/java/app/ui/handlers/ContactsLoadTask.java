/*
 * Loads the device contacts into profiles for the import screen, on a background thread. A
 * progress view is shown before the work and the list after it. doInBackground queries all
 * contacts sorted by display name ignoring case. For each contact it then runs one query each for
 * email, birthday and structured name, plus one for phone when the contact is flagged as having
 * one, builds a Profile and finally sorts the list. The activity's profiles field is the shared
 * state: it is replaced at the start of the background work and read on the main thread only after
 * that work ends.
 */
package app.ui.handlers;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;

import com.GarlaZo.identist.ui.ImportContactsActivity;

import java.util.ArrayList;
import java.util.Collections;

import app.sorting.SortComparator;

public final class ContactsLoadTask extends AsyncTask<Integer, Void, Void> {
    public final ImportContactsActivity activity;

    public ContactsLoadTask(ImportContactsActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Hides the list and content, then fades the progress view in over the system short
        // animation time before the background work begins.
        activity.recyclerView.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.VISIBLE);
        int duration = activity.getResources()
                .getInteger(android.R.integer.config_shortAnimTime);
        activity.progressView.animate().setDuration(duration).alpha(1).setListener(new androidx.appcompat.widget.ContactsProgressListener(this, 3));
    }

    @Override
    public Void doInBackground(Integer... integers) {


        // Sort clause for the main query, e.g. "display_name COLLATE NOCASE", so "bob" and "Bob"
        // sort together.
        String str = String.format("%1$s COLLATE NOCASE", android.provider.ContactsContract.Contacts.DISPLAY_NAME);
        final String[] projection;

        projection = new String[]{
                android.provider.ContactsContract.Contacts._ID,
                android.provider.ContactsContract.Contacts.DISPLAY_NAME,
                android.provider.ContactsContract.Contacts.HAS_PHONE_NUMBER,

        };
        // A new list replaces any earlier one, so a repeated run starts empty rather than
        // appending.
        activity.profiles = new ArrayList<Profile>();

        try (Cursor c = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                projection, null, null, str)) {
            // A null cursor or an empty result leaves the list empty; the sort and onPostExecute
            // still run.
            if (c != null) {
                if (c.moveToFirst()) {
                    do {

                        int colId = c.getColumnIndex(android.provider.ContactsContract.Contacts._ID);
                        int colName = c.getColumnIndex(android.provider.ContactsContract.Contacts.DISPLAY_NAME);
                        int colHasPhoneNumber = c.getColumnIndex(android.provider.ContactsContract.Contacts.HAS_PHONE_NUMBER);
                        // A row missing any of the three columns is skipped. A continue inside a
                        // do-while still reaches the moveToNext condition, so the loop goes on to
                        // the next row.
                        if ((colId < 0) || (colName < 0) || (colHasPhoneNumber < 0)) {
                            continue;
                        }
                        String id = c.getString(colId);
                        String name = c.getString(colName);
                        int hasPhoneNumber = c.getInt(colHasPhoneNumber);
                        // Email stays null when nothing is found, unlike birthday, names and
                        // phone, which default to empty strings.
                        String email = null;
                        // Only the first email row of the contact is read.
                        try (Cursor emailCur = activity.getContentResolver().query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                new String[]{id}, null)) {
                            if (emailCur != null) {
                                if (emailCur.moveToFirst()) {
                                    int emailPos = emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                                    if (emailPos > 0) {
                                        email = emailCur.getString(emailPos);
                                    }
                                }
                            }


                        }
                        String birthdayString = "";
                        // The selection binds two values, the event MIME type and the contact id,
                        // while the birthday type is written into the clause. Only the first
                        // matching row's start date is kept, in the form it is stored.
                        try (Cursor birthdayCur = activity.getContentResolver().query(
                                ContactsContract.Data.CONTENT_URI,
                                new String[]{
                                        ContactsContract.CommonDataKinds.Event.DISPLAY_NAME,
                                        ContactsContract.CommonDataKinds.Event.CONTACT_ID,
                                        ContactsContract.CommonDataKinds.Event.START_DATE,
                                },
                                ContactsContract.CommonDataKinds.Event.MIMETYPE + "= ?" +
                                        " AND " + ContactsContract.CommonDataKinds.Event.TYPE + "=" +
                                        ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY +
                                        " AND " + ContactsContract.CommonDataKinds.Event.CONTACT_ID + " = ?",
                                new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, id}, null)) {
                            if (birthdayCur != null) {
                                if (birthdayCur.moveToFirst()) {
                                    int birthdayPos = birthdayCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
                                    if (birthdayPos > 0) {
                                        birthdayString = birthdayCur.getString(birthdayPos);
                                    }
                                }
                            }
                        }

                        String givenName = "";
                        String familyName = "";

                        // Structured-name rows of this contact, ordered by given name; only the
                        // first row is read.
                        try (Cursor nameCur = activity.getContentResolver().query(
                                ContactsContract.Data.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = ? AND " +
                                        ContactsContract.Data.MIMETYPE + " = ?",
                                new String[]{id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
                                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)) {
                            if (nameCur != null && nameCur.moveToFirst()) {
                                int namePos = nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
                                if (namePos > 0) {
                                    givenName = nameCur.getString(namePos);
                                }
                                namePos = nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);

                                if (namePos > 0) {
                                    familyName = nameCur.getString(namePos);
                                }
                                // A column that exists but holds null becomes an empty string, so
                                // neither name ends up null.
                                if (givenName == null) {
                                    givenName = "";
                                }
                                if (familyName == null) {
                                    familyName = "";
                                }
                            }
                        }
                        String phoneNumber = "";
                        // The phone query runs only when the contact's has-phone flag is positive,
                        // so contacts without numbers cost one query less.
                        if (hasPhoneNumber > 0) {
                            try (Cursor cur = activity.getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null)) {
                                if (cur != null) {
                                    if (cur.moveToFirst()) {
                                        int phoneNumberPos = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA);
                                        if (phoneNumberPos > 0) {
                                            phoneNumber = cur.getString(phoneNumberPos);
                                        }
                                    }
                                }

                            }
                        }
                        // Each profile is marked not deleted. The contact id is not stored on it.
                        Profile profile = new Profile();
                        profile.firstName = givenName;
                        profile.lastName = familyName;
                        profile.email = email;
                        profile.phone = phoneNumber;
                        profile.isDeleted = false;
                        profile.birthDate = birthdayString;


                        activity.profiles.add(profile);
                    } while (c.moveToNext());
                }
            }
        }
        // The final order comes from this comparator, not from the sort clause of the contacts
        // query.
        Collections.sort(activity.profiles, new SortComparator(6));
        return null;
    }


    @Override
    public void onPostExecute(Void profiles) {
        // Runs on the main thread after doInBackground returns, so the list is complete before the
        // adapter receives it. The views are then switched from progress back to content.
        activity.adapter.setItems(activity.recyclerView, activity.profiles, null);
        activity.recyclerView.setAdapter(activity.adapter);
        activity.progressView.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);
        activity.recyclerView.setVisibility(View.VISIBLE);
    }
}
