/*
 * Setup builds the views, puts a SelectionAdapter on the RecyclerView, shows the one-row toggle
 * list and asks PermissionHelper for READ_CONTACTS. Once the helper has the answer, it runs
 * launch, which starts ContactsLoadTask, or cancel. Search text, whether typed or submitted, goes
 * to adapter.setFilter. Taps on the toggle row go to ToggleItemClickListener with this activity,
 * and showSelectAllItem redraws that row. Importing is handed to a DeferredTask.
 */
package com.GarlaZo.identist.ui;

// Import of device contacts as patients: reads the contacts (ContactsLoadTask), lists them with
// a search and select-all row, and the menu imports the ticked ones.

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapters.SelectionAdapter;
import app.callbacks.ImageIntentLauncher;
import app.dispatch.PermissionHelper;
import app.dispatch.ScreenHost;
import app.ui.handlers.ContactSearchExpandListener;
import app.ui.handlers.ContactsLoadTask;
import app.ui.handlers.Profile;
import app.ui.handlers.ToggleItemClickListener;

public class ImportContactsActivity extends ScreenHost implements SearchView.OnQueryTextListener {
    public RecyclerView recyclerView;
    public View contentView, progressView;
    public ListView selectAllList;
    public SearchView searchView;
    public SelectionAdapter adapter;
    public List<Profile> profiles = new ArrayList<>();
    /** Birthdays as the contacts store them ("1990-05-17"). */
    public final DateTimeFormatter dateFormatter = DateTimeFormatter.ISO_LOCAL_DATE;
    /**
     * Starts true, so the first toggle row drawn offers "select all".
     */
    public boolean selectAll = true;
    /**
     * Kept in a field because the same helper that made the request must receive the answer in
     * onRequestPermissionsResult.
     */
    public PermissionHelper permissionHelper = new PermissionHelper(1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contacts);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.rv);
        contentView = findViewById(R.id.linearLayoutContent);
        progressView = findViewById(R.id.progressBar);
        selectAllList = findViewById(R.id.lvSelectAll);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectionAdapter(recyclerView);
        showSelectAllItem(selectAll);
        selectAllList.setOnItemClickListener(new ToggleItemClickListener(this, 0));
        // Inside the anonymous launcher, this would name the launcher, so the activity is captured
        // here for ContactsLoadTask.
        ImportContactsActivity activity = this;
        // The contacts are read once the permission is granted; without it the screen closes.
        permissionHelper.request(this, new ImageIntentLauncher() {
            @Override
            public void launch() {
                // A new task is built on each launch, so each grant starts a fresh read of the
                // contacts.
                new ContactsLoadTask(activity).execute();
            }

            @Override
            public void cancel() {
                finish();
            }
        }, "android.permission.READ_CONTACTS");
    }

    /** Rebuilds the single toggle row; true shows "select all", false "deselect all". */
    public final void showSelectAllItem(boolean selected) {
        // Capacity 1 because the list only ever holds the toggle row.
        List<HashMap<String, String>> rows = new ArrayList<>(1);
        HashMap<String, String> row = new HashMap<>();
        row.put("text", getString(selected ? R.string.app_select_all : R.string.app_deselect_all));
        // The image goes in as the resource id written as text; SimpleAdapter binds a string to an
        // ImageView by parsing it as a resource id.
        row.put("image", Integer.toString(selected ? R.drawable.items_all_selected : R.drawable.items_all_unselected));
        rows.add(row);
        // Each call replaces the adapter, so the list holds only the latest row.
        selectAllList.setAdapter(new SimpleAdapter(this, rows, R.layout.item_event_profile,
                new String[]{"text", "image"}, new int[]{R.id.profileText, R.id.profileImg}));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.import_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        // Expanding and collapsing the search item are passed to ContactSearchExpandListener with
        // this activity.
        searchItem.setOnActionExpandListener(new ContactSearchExpandListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_import) {
            // The import is handed to a DeferredTask built with this activity and code 12 and run
            // at once; the menu item counts as handled.
            new androidx.activity.DeferredTask(this, 12).run();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true marks the submit as handled.
        adapter.setFilter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Filtering on every change makes the list follow each keystroke, not only on submit.
        adapter.setFilter(text);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the answer on to permissionHelper, which issued the READ_CONTACTS request.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
