/*
 * Reads the device's contacts on a background task, lists them as a checklist with search and a
 * select-all toggle, and saves the checked ones as profiles with a yearly birthday alarm each.
 * onCreate opens the database handle, installs an empty adapter and then loads contacts, at once
 * or after the READ_CONTACTS grant arrives in onRequestPermissionsResult. The loader fills the
 * contactList field and swaps in a new ContactAdapter; search text, the select-all row and the
 * import menu item all act on that adapter's current, possibly filtered, list. Importing is gated
 * by a profile count limit unless PremiumChecker reports premium, and the activity finishes
 * afterwards.
 */
package com.GarlaZo.identist;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.GarlaZo.identist.model.AIdSequence;
import com.GarlaZo.identist.model.AProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Registered in onCreateOptionsMenu as the SearchView's query listener, so each typed change
 * reaches onQueryTextChange and re-filters the adapter.
 */
public class ImportContactsActivity extends android.support.v7.app.c implements SearchView.OnQueryTextListener {
    ListView lv;
    /**
     * Holds what the next tap on the single-row list will do: true means select every listed
     * contact, false means clear them; it flips after each tap.
     */
    boolean selectAll = true;
    private RecyclerView rv;
    private MenuItem searchItem;
    private SearchView searchView;
    ContactAdapter adapter;
    ProgressBar pb;
    /**
     * Obtained in onCreate and closed in onDestroy; importSelectedContacts and the import limit
     * check both go through it.
     */
    private io.realm.t realm;
    RelativeLayout ll_back;



    /**
     * Queries run in doInBackground, off the main thread; the adapter swap and the visibility
     * changes run in onPostExecute, back on the main thread.
     */
    private void loadContacts() {

        new AsyncTask<Integer, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Both lists stay hidden and the progress bar shows until showContacts reverses
                // this after loading.
                rv.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                pb.setVisibility(View.VISIBLE);
            }

            // Builds one Contact per row of the Contacts table and runs up to four more queries
            // per contact (email, birthday event, structured name and, when flagged, phone), each
            // keeping only its first row.
            private Void queryContacts(Integer... params) {

                int currentApiVersion;
                currentApiVersion = android.os.Build.VERSION.SDK_INT;

                // Despite the variable name this string is passed as the sort order argument, so
                // the main query returns contacts ordered by display name without regard to case.
                String selection = String.format("%1$s COLLATE NOCASE",
                        ContactsContract.Contacts.DISPLAY_NAME);
                String[] projection = {
                        ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER,

                };

                // The list is replaced, not cleared, so the adapter built in onCreate keeps its
                // own empty list until showContacts installs a new adapter.
                contactList = new ArrayList<Contact>();

                {

                    Log.d("AAA6", "AAA6");

                    ContentResolver contentResolver = getContentResolver();
                    // With null selection and arguments every contact row is returned, limited to
                    // the three columns in the projection.
                    Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, selection);

                    // Loop for every contact in the phone
                    if (cursor != null && cursor.moveToFirst()) {

                        do {

                            //Имя
                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            Integer hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));


                            //получить Email контакта
                            // ищем email для Contact ID
                            String email = null;
                            // Only the first matching email row is read; email stays null when the
                            // contact has none, unlike the other fields, which default to an empty
                            // string.
                            Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                    null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);

                            if (emailCursor != null && emailCursor.moveToFirst()) {

                                email = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            }
                            if (emailCursor != null) {
                                emailCursor.close();
                            }


                            Log.d("AAA7", "AAA7");



                            //получить день рождения контакта

                            // ключ контакта к Birthday
                            String contactIdStr = ContactsContract.Data.CONTACT_ID;
                            //имя профиля
                            String contactNameStr = ContactsContract.Contacts.DISPLAY_NAME;

                            // Selects Data rows of the Event MIME type whose event type is
                            // birthday and whose contact id matches; the type constant is
                            // concatenated into the SQL while the MIME type and id are bound as
                            // arguments.
                            String where = ContactsContract.Data.MIMETYPE + "= ? AND "
                                    + ContactsContract.CommonDataKinds.Event.TYPE + "="
                                    + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + " AND "
                                    + ContactsContract.Data.CONTACT_ID + " = ?";

                            Cursor cursor2 = contentResolver.query(ContactsContract.Data.CONTENT_URI, new String[]{contactNameStr, contactIdStr,
                                    ContactsContract.CommonDataKinds.Event.START_DATE},
                                    where,
                                    new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
                                            , contactId}, null);
                            // Stays empty when no birthday row exists; importSelectedContacts then
                            // fails to parse it and falls back to the current time.
                            String birthday = "";
                            if (cursor2 != null && cursor2.moveToFirst()) {
                                String date =
                                        cursor2.getString(cursor2
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));

                                birthday = date;
                                Log.d("RRR ", ("R"+birthday) );

                            }
                            if (cursor2 != null) {
                                cursor2.close();
                            }





                            //получить имя и фамилию контакта


                            String whereName = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";

                            String[] whereNameParams = new String[]{contactId,
                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};

                            // Rows are ordered by given name and only the first is used, so a
                            // contact with several structured-name rows takes the one whose given
                            // name sorts first.
                            Cursor nameCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, whereName, whereNameParams,
                                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);

                            String firstName = "";
                            String lastName = "";

                            if (nameCursor != null && nameCursor.moveToFirst()) {


                                // Null given or family names become empty strings, which keeps the
                                // later lower-casing, comparison and concatenation from meeting
                                // null.
                                firstName = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));//имя
                                if (firstName != null) {
                                } else {
                                    firstName = "";
                                }

                                lastName = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));//фамилия
                                if (lastName != null) {
                                } else {
                                    lastName = "";
                                }

                            }
                            nameCursor.close();


                            //In the cursor we get the has phone number
                            String phone = "";
                            // HAS_PHONE_NUMBER comes back as 0 or 1; the phone query is skipped
                            // for 0 and phone stays empty.
                            if (hasPhoneNumber > 0) {

                                // получаем телефон
                                Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

                                if (phoneCursor != null && phoneCursor.moveToFirst()) {

                                    // Keeps the DATA column of the first phone row only; further
                                    // numbers for the same contact are ignored.
                                    phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
                                }
                                if (phoneCursor != null) {
                                    phoneCursor.close();
                                }

                            }

                            // Every contact starts unselected; selection is set later only through
                            // the checkboxes or the select-all row.
                            Contact contact = new Contact();
                            contact.firstName = firstName;
                            contact.lastName = lastName;
                            contact.email = email;
                            contact.phone = phone;
                            contact.selected = false;
                            contact.birthday = birthday;

                            contactList.add(contact);


                        } while (cursor.moveToNext());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                }
                // The final order is by family name through String.compareTo, which is
                // case-sensitive; contacts with an empty family name compare lowest and come
                // first, replacing the display-name order from the query.
                Collections.sort(contactList, new NameComparator());



                return null;
            }


            // Builds a fresh adapter over the newly filled contactList and stores it in the
            // adapter field, so onQueryTextChange and rv.getAdapter() both reach this same
            // instance afterwards.
            private void showContacts(Void result) {
                // Show Contacts in RecyclerView
                adapter = new ContactAdapter(contactList);
                rv.setAdapter(adapter);

                pb.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                rv.setVisibility(View.VISIBLE);

            }

            @Override
            protected Void doInBackground(Integer... params) {
                // The Integer parameters are unused; execute() is called with none.
                return queryContacts(params);
            }

            @Override
            protected void onPostExecute(Void result) {

                showContacts(result);
            }
        }.execute();
    }

    /**
     * Rebuilds the one-row list each time with the label and icon for the next action: select all
     * when toSelectAll is true, select none otherwise.
     */
    public void updateSelectAllItem(boolean toSelectAll) {
        String[] from = new String[]{"text", "image"};
        int[] to = new int[]{R.id.profileText, R.id.profileImg};

        ArrayList profileList = new ArrayList(1);

        Map profile = new HashMap();
        if (toSelectAll) {
            profile.put("text", getString(R.string.select_all));
            int tempImg = R.drawable.select_all;
            // The drawable id is stored as a string because SimpleAdapter, given a String for an
            // ImageView, parses it as an integer and sets it as an image resource.
            profile.put("image", Integer.toString(tempImg));
        } else {
            profile.put("text", getString(R.string.select_none));
            int tempImg = R.drawable.select_none;
            profile.put("image", Integer.toString(tempImg));

        }
        profileList.add(profile);
        SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(), profileList, R.layout.item_event_profile, from, to);

        lv.setAdapter(simpleAdapter);
    }

    /**
     * True on API 23 and above, where READ_CONTACTS has to be granted at runtime.
     */
    protected boolean needsPermissionCheck() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @TargetApi(23)
    protected void requestContactsPermission() {
        // The request code 200 must match the case handled in onRequestPermissionsResult.
        requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 200);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[],
                                           final int[] grantResults) {
        switch (requestCode) {
            case 200: {
                // Loading starts only when the first result is a grant; a denial or an empty
                // result array leaves the list unloaded.
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        loadContacts();
                    }
                }
            }
            break;
        }
    }

    /**
     * In-memory holder for one device contact; selected is flipped by the checkbox and the
     * select-all row and read by countSelected and importSelectedContacts.
     */
    class Contact {
        String email;
        String firstName;
        String lastName;
        String phone;
        String birthday;
        boolean selected;

        public Contact() {
        }
    }

    /**
     * Raw Comparator that casts both arguments to Contact, so it is only meant for lists of
     * Contact.
     */
    public class NameComparator implements Comparator
    {
        public int compareByName(Contact a, Contact b)
        {
            // Compares family names only; contacts with equal family names keep their relative
            // order because Collections.sort is stable.
            return a.lastName.compareTo(b.lastName);
        }

        public int compare(Object a, Object b)
        {
            return compareByName( (Contact) a, (Contact) b);
        }

    }


    /**
     * Filled on the background thread by queryContacts and then handed to the adapter on the main
     * thread in showContacts.
     */
    ArrayList<Contact> contactList;

    /**
     * Keeps two lists: globalContactList is the full loaded list and contactListOne is what is
     * shown, equal to it or a filtered subset.
     */
    public class ContactAdapter extends RecyclerView.a<ContactAdapter.ContactViewHolder> implements

            Filterable {

        private ArrayList<Contact> contactListOne;
        private ArrayList<Contact> globalContactList;

        @Override
        public Filter getFilter() {
            return new ContactFilter(this);
        }

        /**
         * Both fields start as the same list object; filtering later points contactListOne at a
         * new list and leaves globalContactList untouched.
         */
        public ContactAdapter(ArrayList<Contact> contactList) {
            this.contactListOne = contactList;
            this.globalContactList = contactList;
        }


        @Override
        public void a(RecyclerView recyclerView) {
            super.a(recyclerView);
        }

        @Override
        public ContactViewHolder a(ViewGroup viewGroup, int i) {
            return createViewHolder(viewGroup, i);
        }

        @Override
        public void a(ContactViewHolder cardViewHolder, final int position) {
            bindContact(cardViewHolder, position);
        }

        @Override
        public int a() {
            return contactListOne.size();
        }

        /**
         * Empty or null text restores the full list; otherwise it keeps contacts whose lower-cased
         * "lastname firstname" contains the lower-cased text, then calls d().
         */
        public void filterContacts(String charSequence) {

            ArrayList<Contact> newFilteredContacts;


            if ((charSequence == null) || (charSequence.length() == 0)) {
                contactListOne = globalContactList;
            } else {
                newFilteredContacts = new ArrayList<>();
                for (Contact contact : globalContactList) {
                    // For family name "Doe" and given name "Jane" the key is "doe jane", so the
                    // queries "oe j" and "jane" both match, but "jane doe" does not.
                    String fullName = contact.lastName.toLowerCase() + " " + contact.firstName.toLowerCase();
                    if (fullName.contains(charSequence.toString().toLowerCase())) {
                        newFilteredContacts.add(contact);
                    }
                }
                contactListOne = newFilteredContacts;
            }
            d();
        }

        /**
         * Only the shown list is touched, so with a filter active, hidden contacts keep their
         * previous selection.
         */
        public void setAllSelected(boolean toSelectAll) {
            for (Contact contact : contactListOne) {
                contact.selected = toSelectAll;
            }
        }


        /**
         * Looks up the card, name, detail text, photo and checkbox views once per inflated row so
         * binding can reuse them.
         */
        public class ContactViewHolder extends RecyclerView.w {
            CardView cv;
            TextView nameText;
            TextView phoneText;
            ImageView photoImage;
            CheckBox selectBox;

            ContactViewHolder(View itemView) {
                super(itemView);
                cv = itemView.findViewById(R.id.cv);
                nameText = itemView.findViewById(R.id.person_name);
                phoneText = itemView.findViewById(R.id.person_phone);
                photoImage = itemView.findViewById(R.id.person_photo);
                selectBox = itemView.findViewById(R.id.checkSelect);

            }
        }


        public ContactViewHolder createViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it to the parent directly.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_import_contact, viewGroup, false);
            ContactViewHolder cvh = new ContactViewHolder(v);
            return cvh;
        }


        /**
         * Fills a row from the shown list at the given position: "lastname firstname" as the name
         * and the stored selection state on the checkbox.
         */
        public void bindContact(final ContactViewHolder viewHolder, final int position) {
            String current_name = contactListOne.get(position).lastName + " " + contactListOne.get(position).firstName;
            viewHolder.nameText.setText(current_name);

            //image
            viewHolder.photoImage.setImageResource(R.drawable.sex_male);
            // The detail line receives the birthday string read from the Event row, which is empty
            // when none was found.
            String phone_number = contactListOne.get(position).birthday;
            viewHolder.phoneText.setText(phone_number);
            viewHolder.selectBox.setChecked(contactListOne.get(position).selected);
            // The listener captures the bound position and writes the checkbox state back into the
            // Contact at that index of the shown list before calling d().
            viewHolder.selectBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    if (checkBox.isChecked()) {
                        contactListOne.get(position).selected = true;
                    } else {
                        contactListOne.get(position).selected = false;
                    }
                    d();
                }
            });
        }

        /**
         * Counts over the shown list only, matching what importSelectedContacts walks over.
         */
        public int countSelected() {
            int i = 0;
            for (Contact contact : contactListOne) {
                if (contact.selected) {
                    i++;
                }
            }
            return i;
        }

        /**
         * Filtering is done in publishResults by calling filterContacts with the constraint;
         * performFiltering returns an empty FilterResults, so no work happens off the main thread.
         */
        private class ContactFilter extends Filter {
            private final ContactAdapter adapter;

            private ContactFilter(ContactAdapter adapter) {
                super();
                this.adapter = adapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Calls toString() on the constraint, so a null constraint here would throw.
                adapter.filterContacts(constraint.toString());


            }

        }


    }

    /**
     * Walks the shown list, so only selected contacts that pass the current search filter are
     * imported; each one gets its own id record, profile and alarm.
     */
    public void importSelectedContacts() {

        int contactsCount = 0;
        ContactAdapter adapter2 = (ContactAdapter) rv.getAdapter();
        for (Contact contact : (adapter2).contactListOne) {
            if (contact.selected){
                contactsCount++;

                // The callback reads the number reported for the "id" field of AIdSequence and
                // stores a new AIdSequence holding the next value.
                realm.a(new io.realm.t.a() {
                    @Override
                    public void a(io.realm.t realm) {
                        Number maxId = realm.a(AIdSequence.class).a("id");
                        int nextId;
                        // No value yields 1; a value of 4 yields 5, which the profile then takes
                        // as its id.
                        nextId = maxId == null ? 1 : (maxId.intValue() + 1);
                        AIdSequence idSequence = new AIdSequence();
                        idSequence.setId(nextId);
                        realm.c(idSequence);
                    }
                });
                realm.b();
                AProfile newContact;
                {
                    // The profile is keyed by a random UUID string, while its numeric id is read
                    // back from the AIdSequence "id" query right after the record above was
                    // stored.
                    newContact = realm.a(AProfile.class, UUID.randomUUID().toString());
                    newContact.setId(realm.a(AIdSequence.class).a("id").intValue());
                    newContact.setLastName(contact.lastName);
                    newContact.setFirstName(contact.firstName);


                    // Lower-case copies of both names are stored beside the originals; the
                    // empty-string defaults from queryContacts keep toLowerCase from meeting null.
                    String surname_up = contact.lastName;
                    String surname_down = surname_up.toLowerCase();
                    newContact.setLastNameLower(surname_down);


                    String firstname_up = contact.firstName;
                    String firstname_down = firstname_up.toLowerCase();
                    newContact.setFirstNameLower(firstname_down);
                    newContact.setPatronymic("");

                    newContact.setEmail(contact.email);
                    newContact.setPhone(contact.phone);
                    newContact.setSocialLink("");
                    newContact.setFavorite(0);
                    newContact.setStatus(0);
                    newContact.setColorType(0);
                    // Starts as the current time and stays so when parsing fails, such as for an
                    // empty birthday string.
                    Date date;
                    date =  Calendar.getInstance().getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String birthday = contact.birthday;
                    // Expects a year-month-day value; for "1990-05-17" the parsed date is 17 May
                    // 1990 at local midnight.
                    try {
                        date = dateFormat.parse(birthday);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    newContact.setBirthday(date);



                    realm.c();

                    Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
                    intent.putExtra("type", 1);
                    intent.addCategory("birthday");
                    intent.putExtra("uuid", newContact.getUuid());
                    intent.putExtra("id", newContact.getId());

                    Log.d("SSS3", newContact.getUuid());

                    intent.putExtra("title", newContact.getLastName() + " " + newContact.getFirstName());
                    intent.putExtra("description", getString(R.string.birthday));
                    intent.putExtra("checked", "true");


                    // The profile id serves as the request code, so each imported profile gets its
                    // own alarm, and FLAG_UPDATE_CURRENT swaps in new extras when an id repeats.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast      (getApplicationContext(), newContact.getId(),intent,PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);


                    Calendar birth_cal = Calendar.getInstance();
                    birth_cal.setTime(date);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date());

                    // Moves the birthday into the current year and sets the hour field to 12 with
                    // zero minutes and seconds, keeping month and day.
                    birth_cal.set(Calendar.YEAR, cal.get(Calendar.YEAR));
                    birth_cal.set(Calendar.HOUR,12);
                    birth_cal.set(Calendar.MINUTE,0);
                    birth_cal.set(Calendar.SECOND,0);

                    Date agetime = birth_cal.getTime();

                    // If that moment has already passed this year, the alarm goes to next year: a
                    // March birthday seen in June fires next March.
                    if (( new Date().after(agetime))){
                        birth_cal.add(Calendar.YEAR, 1);
                    }

                    alarmManager.set(AlarmManager.RTC_WAKEUP, birth_cal.getTimeInMillis(), pendingIntent);


                }

            }

        }


        // The count covers every selected contact visited in the loop.
        Toast toast = Toast.makeText(this, String.valueOf(contactsCount) +" контактов успешно импортированы", Toast.LENGTH_LONG);
        toast.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contacts);
        h().b(true);
        h().a(true);
        ll_back = (RelativeLayout) findViewById(R.id.ll_back);
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The "fon" preference, 1 when unset, chooses the background passed to
        // MainActivity.setRelativeLayoutBackground.
        int background = sPrefs.getInt("fon", 1);
        MainActivity.setRelativeLayoutBackground(ll_back, getApplicationContext(), background);
        realm = ((MyAppication) getApplicationContext()).createRealmManager().getRealm();

        rv = (RecyclerView) findViewById(R.id.rv);
        pb = findViewById(R.id.progressBar);
        lv = (ListView) findViewById(R.id.lvSelectAll);


        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(llm);

        contactList = new ArrayList<>();

        adapter = new ContactAdapter(contactList);
        rv.setAdapter(adapter);

        // Below API 23 the permission is granted at install time, so loading starts at once.
        if (needsPermissionCheck()) {
            if (android.support.v4.content.b.b(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                requestContactsPermission();
            }
        } else {
            loadContacts();
        }

        // selectAll starts true, so the row first offers select all.
        updateSelectAllItem(selectAll);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactAdapter adapter = (ContactAdapter) rv.getAdapter();
                // Applies the current action, then flips the flag and redraws the row so the next
                // tap does the opposite.
                adapter.setAllSelected(selectAll);
                rv.getAdapter().d();
                selectAll = !selectAll;
                updateSelectAllItem(selectAll);


            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The search action's view is wired to the searchable configuration of this activity's
        // component, taken from SearchManager.
        getMenuInflater().inflate(R.menu.import_menu, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);


        searchItem = menu.findItem(R.id.search);


        searchView =
                (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));


        // Submitting only clears focus in onQueryTextSubmit; filtering happens on every text
        // change instead.
        searchView.setSubmitButtonEnabled(true);

        searchView.setOnQueryTextListener(this);
        // Expanding the search item opens the field for typing right away, and collapsing it
        // removes focus.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                searchView.setFocusable(true);
                searchView.setIconified(false);


                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                searchView.clearFocus();

                return true;
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle obtained in onCreate; the adapter and alarms keep no reference to it.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_import:
                ContactAdapter adapter = (ContactAdapter) rv.getAdapter();
                // Import goes ahead only when the AProfile count plus the selected count stays
                // under 10, or when premium: 7 stored plus 2 selected passes, 7 plus 3 opens the
                // shop instead.
                if ((realm.a(AProfile.class).b().size() +(adapter).countSelected() < 10) || PremiumChecker.isPremium(getApplicationContext())) {
                    importSelectedContacts();
                    finish();
                } else {
                    Intent intent = new Intent(this, ShopActivity.class);
                    startActivityForResult(intent, 1);

                }
                // After importing, the activity has already called finish() before falling through
                // to the superclass handling.
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        searchView.clearFocus();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {

        // Uses the adapter field, which showContacts replaces after loading, so search acts on the
        // loaded list and not the empty one from onCreate.
        adapter.filterContacts(s);

        return true;
    }

}
