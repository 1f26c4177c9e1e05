/*
 * Handles taps, long presses and returned results for the client list of a ClientListFragment. A
 * tap passes the client's uuid to a dispatch runnable that runs only in the full version. A long
 * press, when online, looks up the client's treatments, payments and photos and hands them to
 * TreatmentSaveCallback. A result from another screen inserts or refreshes that client's row in
 * the fragment's adapter.
 */
package app.ui.handlers;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import app.callbacks.ModelFactory;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.TreatmentSaveCallback;
import app.dispatch.DispatchRunnable;
import app.license.LicenseChecks;
import app.listing.ComparableItem;
import app.listing.ItemClickListener;
import app.listing.ItemLongClickListener;
import app.util.ContextUtils;
import app.sync.dto.PatientSync;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.Query;

import java.util.stream.Collectors;

import java.util.List;
import java.util.function.Function;

public final class ChildSyncHandler implements ActivityResultCallback, ItemClickListener, ItemLongClickListener {
    public final ClientListFragment owner;

    public ChildSyncHandler(ClientListFragment clientListFragment) {
        this.owner = clientListFragment;
    }

    @Override
    public final void onItemClick(View view, Object obj) {
        PatientSync patientSync = (PatientSync) obj;
        ClientListFragment clientListFragment = this.owner;
        LicenseChecks.runIfFullVersion(clientListFragment.getActivity(), new DispatchRunnable(14, clientListFragment, patientSync.uuid));
    }

    @Override
    public final boolean onItemLongClick(View view, Object obj) {
        PatientSync patientSync = (PatientSync) obj;
        boolean z = false;
        ClientListFragment clientListFragment = this.owner;
        if (ContextUtils.isOnline(clientListFragment.requireActivity())) {
            androidx.fragment.app.FragmentActivity activity = clientListFragment.getActivity();
            String str = patientSync.uuid;
            // Each of the three queries selects rows whose profile_uuid equals the client uuid;
            // only the photos query is run here, and TreatmentSaveCallback receives all three
            // queries plus the uuid.
            Query equalTo = DatabaseRefs.getChildReference("stat_treatments").orderByChild("profile_uuid").equalTo(str);
            Query equalTo2 = DatabaseRefs.getChildReference("stat_payments").orderByChild("profile_uuid").equalTo(str);
            Query equalTo3 = DatabaseRefs.getChildReference("stat_photos").orderByChild("profile_uuid").equalTo(str);
            FirebaseUtils.queryOnce(new ModelFactory(2), equalTo3, new TreatmentSaveCallback(activity, equalTo, equalTo2, equalTo3, str));
            // True is returned only on this online path; offline the message is shown and false is
            // returned.
            z = true;
        } else {
            ContextUtils.showOfflineMessage(clientListFragment.requireActivity());
        }
        return z;
    }

    @Override
    public final void onActivityResult(Object obj) {
        PatientSync patientSync = (PatientSync) obj;
        TypedListAdapter typedListAdapter = this.owner.adapter;
        // A null result leaves the list unchanged.
        if (patientSync == null) {
            return;
        }
        List list = typedListAdapter.items;
        int indexOf = typedListAdapter.indexOf(patientSync);
        Function function = typedListAdapter.converter;
        // An unknown client (index -1) is appended, and the whole list is filtered again, so it
        // shows among the visible rows only if it passes the current filter. A known client is
        // replaced in place and only that position is redrawn: a client at index 3 gets set(3,
        // ...) and a change notice for the single position 3.
        if (indexOf == -1) {
            list.add((ComparableItem) function.apply(patientSync));
            List rows = (List) typedListAdapter.filterStream(list.stream()).collect(Collectors.toList());
            typedListAdapter.state.rows = rows;
            typedListAdapter.applyItems(typedListAdapter.items, rows);
        } else if (indexOf >= 0) {
            list.set(indexOf, (ComparableItem) function.apply(patientSync));
            typedListAdapter.notifyItemRangeChanged(indexOf, 1, (Object) null);
        }
    }
}
