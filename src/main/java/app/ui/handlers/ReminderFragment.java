/*
 * Shows the reminder list in a RecyclerView fed by a listening adapter, filtered by the view
 * model's selected id. onViewCreated builds the adapter. loadReminders runs on each resume and on
 * each search result; it replaces the adapter's filter and restarts listening on the events query.
 * onPause and onDestroyView stop the listening. The adapter also serves as the Filterable for
 * search and switches selection mode when visibility changes.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ForwardingCallback;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.license.LicenseChecks;

import com.GarlaZo.identist.R;

import java.time.LocalDate;
import java.time.LocalDateTime;

// Lists the events whose notification date is from yesterday on and whose notification is still ahead.
public class ReminderFragment extends SearchableFragment
        implements MonthPageActions, Filterable2, TextResultListener {

    public static final int DEFAULT_VALUE = 0;

    public ItemViewAdapter2 adapter;
    public RecyclerView recyclerView;
    public StateViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.reminder_fragment, container, false);
        // The returned reference is not kept; the query that is actually listened to is built in
        // loadReminders.
        DatabaseRefs.getChildReference("events");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // loadReminders reads selectedId from this view model.
        viewModel = new ViewModelProvider(requireActivity()).get(StateViewModel.class);
        recyclerView = view.findViewById(R.id.rvReminder);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext().getApplicationContext()));
        // Sort and layout modes are both fixed at 2, row clicks go to this fragment through a
        // ForwardingCallback, and long clicks go to a separate handler.
        adapter = new ItemViewAdapter2(recyclerView,1);
        adapter.sortMode = 2;
        adapter.layoutMode = 2;
        adapter.clickListener = new ForwardingCallback(this, 15);
        adapter.setLongClickListener(new com.google.crypto.tink.aead.RowDeleteListener(7));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item to other handlers.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reminders reload each time onResume runs, using the current date and time.
        loadReminders();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers calls that arrive before onViewCreated has created the adapter.
        if (adapter != null) adapter.stopListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopListening here pairs with the fresh startListening call in loadReminders on the next
        // resume.
        if (adapter != null) adapter.stopListening();
    }


    @Override
    public void onAddClick(View fab) {
        // The add action is wrapped in a DeferredTask and passed to runIfFullVersion.
        LicenseChecks.runIfFullVersion(getActivity(), new androidx.activity.DeferredTask(this, 17));
    }

    /**
     * Does nothing until onViewCreated has built the adapter.
     */
    public final void loadReminders() {
        if (adapter == null) return;
        LocalDateTime time = LocalDateTime.now();
        String uid = viewModel.selectedId;
        ProcedureTypesHandler mapFunction = new ProcedureTypesHandler(13);
        // The query starts at yesterday's formatted date on notif_date_string, so older events
        // never reach the adapter; this string comparison requires formatDate to produce text that
        // sorts in date order.
        String yesterday = DateUtils.formatDate(LocalDate.now().minusDays(1));
        // The filter is replaced before listening starts, so it carries the current selected id
        // and time from the first result on.
        adapter.recordFilter = new ReminderQuery(1, uid, time);
        adapter.startListening(mapFunction, DatabaseRefs.getChildReference("events").orderByChild("notif_date_string").startAt(yesterday));
    }


    @Override
    public Filterable getFilterable() {
        return adapter;
    }

    @Override
    public void onVisibilityChanged(boolean selectable) {
        // Selection mode is toggled only once the adapter exists.
        if (adapter != null) adapter.toggleSelectable();
    }

    @Override
    public void onResult(String query) {
        // The text (the chosen doctor) is not used; the list reloads with the view model's doctor.
        loadReminders();
    }
}
