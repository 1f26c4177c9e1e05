/*
 * Lets the user tick profiles and hand their email addresses or phone numbers to another app.
 * onCreate wraps every Profile from the query built with LastName and Sort.ASCENDING in an
 * unselected SelectableContact. It shows them through ContactAdapter, whose items field is the
 * same list object as contacts. A one-row ListView above the list acts as a select-all/select-none
 * toggle and is redrawn by updateSelectAllItem. The selected flags are the shared state: row
 * checkboxes and the toggle write them, and the mail and SMS menu actions read them back from the
 * adapter attached to the RecyclerView.
 */
package com.GarlaZo.identist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.GarlaZo.identist.model.Profile;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendMessageActivity extends android.support.v7.app.AppCompatActivity {

    private Realm realm;
    private RecyclerView recycler;
    ContactAdapter adapter;
    ArrayList<SelectableContact> contacts;
    ListView listView;
    RelativeLayout backLayout;
    /**
     * Holds the action the next toggle tap will apply, not the current selection. It starts true
     * while every row is unticked, so the toggle row first reads "select all".
     */
    boolean allSelected = true;

    public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
        private List<SelectableContact> items;

        public class ContactViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;
            TextView nameView;
            TextView phoneView;
            ImageView photoView;
            CheckBox checkBox;

            ContactViewHolder(View itemView) {
                super(itemView);
                cardView = (CardView) itemView.findViewById(R.id.cv);
                nameView = (TextView)itemView.findViewById(R.id.person_name);
                phoneView = (TextView)itemView.findViewById(R.id.person_phone);
                photoView = (ImageView)itemView.findViewById(R.id.person_photo);
                checkBox = (CheckBox)itemView.findViewById(R.id.checkSelect);
            }
        }

        public ContactAdapter(List<SelectableContact> contacts){
            this.items = contacts;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            ContactViewHolder pvh = inflateViewHolder(viewGroup, i);
            return pvh;
        }

        @Override
        public void onBindViewHolder(ContactAdapter.ContactViewHolder reminderViewHolder, int i) {
            bindContact(reminderViewHolder, i);
        }

        @Override
        public void a(RecyclerView recyclerView) {
            super.a(recyclerView);
        }

        public void bindContact(ContactViewHolder holder, final int i) {
            // Shows the name as "LastName FirstName"; the second text line shows the profile's
            // email.
            holder.nameView.setText(items.get(i).contact.getLastName()+" "+
                    items.get(i).contact.getFirstName());
            holder.phoneView.setText(items.get(i).contact.getEmail());
            int photoId;
            // Any non-zero sex value picks the female icon, and zero picks the male one.
            if (items.get(i).contact.getSex()!=0)
                photoId = R.drawable.sex_female;
            else
                photoId = R.drawable.sex_male;
            holder.photoView.setImageResource(photoId);
            // The tick is restored from the wrapper on each bind; without this, a recycled row
            // would keep the tick of the contact it showed before.
            holder.checkBox.setChecked(items.get(i).selected);
            // Writes the tick back to the wrapper at the position i captured when the row was
            // bound. The listener is replaced at each bind, so it always points at the row's
            // current item.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox)v;
                    if (cb.isChecked())
                        items.get(i).selected = true;
                    else
                        items.get(i).selected = false;
                    d();
                }
            });
        }

        /**
         * Sets every flag to the same value. Only the data changes here; the toggle handler
         * follows this call with adapter.d().
         */
        public void setAllSelected(boolean selected) {
            for (SelectableContact item : items) {
                item.selected = selected;
            }
        }


        public ContactViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_import_contact, viewGroup, false);
            ContactViewHolder pvh = new ContactViewHolder(v);
            return pvh;
        }
    }

    /**
     * Pairs a Profile with the user's tick. These wrappers exist only in memory and are rebuilt
     * unticked in onCreate, so selections are lost when the activity is recreated.
     */
    class SelectableContact {
        public SelectableContact(Profile contact, boolean selected) {
            this.contact = contact;
            this.selected = selected;
        }
        Profile contact;
        boolean selected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        android.support.v7.app.ActionBar actionBar = h();
        actionBar.b(true);
        actionBar.a(true);
        backLayout = (RelativeLayout) findViewById(R.id.ll_back);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int theme = sp.getInt("fon", 1);
        MainActivity.setRelativeLayoutBackground(backLayout, getApplicationContext(), theme);
        MyAppication app = ((MyAppication) getApplicationContext());
        realm = app.getDatabase().getRealm();
        recycler = (RecyclerView) findViewById(R.id.rv);
        listView = (ListView) findViewById(R.id.lvSelectAll);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recycler.setLayoutManager(llm);
        contacts = new ArrayList<>();
        for(Profile profile : realm.a(Profile.class)
                .a("LastName", Sort.ASCENDING)
                .b()) {
            contacts.add(new SelectableContact(profile,false));
        }

        adapter = new ContactAdapter(contacts);
        recycler.setAdapter(adapter);
        // Shows "select all" first, matching the initial true value of allSelected.
        updateSelectAllItem(allSelected);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: with allSelected true, a tap ticks every row, flips the flag to false
                // and relabels the row "select none". The next tap unticks every row and flips the
                // flag back to true.
                adapter.setAllSelected(allSelected);
                adapter.d();
                allSelected = !allSelected;
                updateSelectAllItem(allSelected);
            }
        });
    }

    /**
     * Rebuilds the one-row toggle adapter on each call. true shows the select-all text and icon;
     * false shows the select-none pair.
     */
    public void updateSelectAllItem(boolean set) {
        String[] from = {"text","image"};
        int[] to = { R.id.profileText,R.id.profileImg};
        ArrayList profileList = new ArrayList(1);
        Map<String, String> profile = new HashMap<String, String>();
        int imgId;
        if (set) {
            profile.put("text", getString(R.string.select_all));
            imgId = R.drawable.select_all;
        }
        else {
            profile.put("text", getString(R.string.select_none));
            imgId = R.drawable.select_none;
        }
        // The drawable id is stored as a string; SimpleAdapter treats a numeric string bound to an
        // ImageView as an image resource id.
        profile.put("image", Integer.toString(imgId));
        profileList.add(profile);
        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
                profileList,
                R.layout.item_event_profile,
                from,
                to);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send_message, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle taken in onCreate.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Collects the addresses of ticked contacts, skipping null or empty ones. For example,
        // three ticked contacts with one blank email give two addresses. If none qualify, the
        // chooser still opens with an empty recipient array.
        if (id == R.id.action_mail) {
            List<String> mailList = new ArrayList<String>();
            for (SelectableContact contact :
                    ((ContactAdapter)recycler.getAdapter()).items) {
                if (contact.selected) {
                    String mail = contact.contact.getEmail();
                    if ((mail != null) && (mail.compareTo("") != 0))
                        mailList.add(mail);
                }
            }
            // EXTRA_EMAIL expects a String array, so the list is copied into one.
            String[] mailArray = new String[mailList.size()];
            for (int i =0 ; i < mailArray.length; i++)
                mailArray[i] = mailList.get(i);
            Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            mailIntent.setType("plain/text");
            mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, mailArray);
            mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
            mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

            try {
                // Opens a chooser titled with sending_email. If no app can take the intent,
                // ActivityNotFoundException is caught and a short toast shows sending_error.
                startActivity(Intent.createChooser(mailIntent, getString(R.string.sending_email)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(SendMessageActivity.this,
                        getString(R.string.sending_error),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.action_sms) {
            // Builds one sms: URI from the ticked contacts' non-empty phone numbers joined by ";
            // ". Phones "123" and "456" give "sms:123; 456"; with none, the URI is just "sms:".
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            String smsString = "";
            boolean first = true;
            for (SelectableContact contact :
                    ((ContactAdapter)recycler.getAdapter()).items) {
                if (contact.selected) {
                    String phone = contact.contact.getPhone();
                    if ((phone != null) && (phone.compareTo("") != 0)) {
                        if (first) {
                            first = false;
                        }
                        else smsString += "; ";
                        smsString += phone;
                    }
                }
            }
            smsIntent.setData(Uri.parse("sms:"+smsString));
            try {
                // Shows the same sending_error toast as the mail action when no app handles the
                // view intent.
                startActivity(smsIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(SendMessageActivity.this,
                        getString(R.string.sending_error),
                        Toast.LENGTH_SHORT).show();
            }
        }
        else if (id == android.R.id.home) {
            // The home arrow behaves like the back key.
            onBackPressed();
            return true;
        }

        // The mail and SMS branches also reach this call, since only the home branch returns
        // early.
        return super.onOptionsItemSelected(item);
    }
}
