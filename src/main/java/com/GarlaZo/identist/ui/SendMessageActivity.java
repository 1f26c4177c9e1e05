/*
 * Lets the user pick patients and send them a message. Patients are requested from the database's
 * "patients" node and shown in a selectable RecyclerView through SelectionAdapter, while a one-row
 * ListView works as the select-all or deselect-all toggle. The mail item collects the selected
 * patients' email addresses and offers them to a chooser. The SMS item, hidden when there is no
 * telephony, joins their phone numbers into one sms: URI.
 */
package com.GarlaZo.identist.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SelectionAdapter;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DatabaseReference;

import app.dispatch.ScreenHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callbacks.SettingsLoader;

import app.callbacks2.DatabaseRefs;

import app.callback.ForwardingCallback;

import app.ui.handlers.ItemState;
import app.ui.handlers.ModelSupplier;
import app.ui.handlers.ToggleItemClickListener;

public class SendMessageActivity extends ScreenHost {

    public RecyclerView recyclerView;
    public ListView selectAllList;
    public List recipients;
    public SelectionAdapter recipientView;
    /**
     * Decides which label and icon showSelectAllItem shows; starting true means the row first
     * offers select-all.
     */
    public boolean selectAll = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        SettingsLoader.loadClinicSettings(this);

        recyclerView = findViewById(R.id.rv);
        selectAllList = findViewById(R.id.lvSelectLast);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recipientView = new SelectionAdapter(recyclerView);
        recyclerView.setAdapter(recipientView);

        // Draws the toggle row before any patients have loaded.
        showSelectAllItem(selectAll);

        selectAllList.setOnItemClickListener(new ToggleItemClickListener(this, 1));
        DatabaseReference patientsRef = DatabaseRefs.getChildReference("patients");
        // The query result is handed to ForwardingCallback together with this activity.
        FirebaseUtils.queryOnce(new ModelSupplier(14), patientsRef, new ForwardingCallback(this, 16));
    }

    public static final int DEFAULT_CODE = 0;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_message, menu);
        MenuItem menuItem = menu.findItem(R.id.action_sms);
        // Any exception from the feature check counts as no telephony, so the SMS item is hidden.
        boolean hasSms = false;
        try {
            hasSms = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        } catch (Exception ignored) {
        }

        if (!hasSms)
            menuItem.setVisible(false);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_mail) {
            ArrayList emails = new ArrayList();
            // Selection state comes from the adapter's items; only selected entries with a
            // non-empty address are included.
            for (ItemState itemState : (List<ItemState>) ((SelectionAdapter) recyclerView.getAdapter()).getItems()) {
                if (itemState.selected &&
                        itemState.item.email != null && !itemState.item.email.equals("")) {
                    emails.add(itemState.item.email);
                }
            }
            // EXTRA_EMAIL takes a String array, so the list is copied into one.
            String[] emailArray = new String[emails.size()];
            for (int i = 0; i < emails.size(); i++) {
                emailArray[i] = (String) emails.get(i);
            }

            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, emailArray);
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            // This second put replaces the empty text above, so the body starts as three blank
            // lines.
            intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n");

            try {
                // The chooser lets the user pick a mail app; if none can start, an error toast is
                // shown.
                startActivity(Intent.createChooser(intent, getString(R.string.success)));
            } catch (ActivityNotFoundException ative) {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        } else if (menuItem.getItemId() == R.id.action_sms) {
            StringBuilder phones = new StringBuilder();
            // The separator goes before every number except the first: 111 and 222 give "111;
            // 222".
            boolean hasNoSeparator = true;
            for (ItemState itemState : (List<ItemState>) ((SelectionAdapter) recyclerView.getAdapter()).getItems()) {
                if (itemState.selected &&
                        itemState.item.phone != null && !itemState.item.phone.equals("")) {
                    if (hasNoSeparator)
                        hasNoSeparator = false;
                    else
                        phones.append("; ");
                    phones.append(itemState.item.phone);
                }
            }

            // With no numbers selected, the URI is just "sms:" with no recipients.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phones));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ative) {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }

        } else if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public final void showSelectAllItem(boolean selected) {
        // SimpleAdapter binds "text" to the label and "image" to the icon; an image string that
        // parses as an integer is used as a drawable resource id, hence Integer.toString.
        String[] from = new String[]{"text", "image"};
        int[] to = new int[]{R.id.profileText, R.id.profileImg};

        ArrayList arrayList = new ArrayList(1);
        HashMap hashMap = new HashMap();
        String s = "image";
        if (selected) {
            hashMap.put("text", getString(R.string.app_select_all));
            hashMap.put(s, Integer.toString(R.drawable.items_all_selected));
        } else {
            hashMap.put("text", getString(R.string.app_deselect_all));
            hashMap.put(s, Integer.toString(R.drawable.items_all_unselected));
        }

        arrayList.add(hashMap);

        // Each call replaces the adapter with a new one-row adapter, which redraws the toggle.
        selectAllList.setAdapter(new SimpleAdapter(this, arrayList, R.layout.item_event_profile, from, to));
    }
}
