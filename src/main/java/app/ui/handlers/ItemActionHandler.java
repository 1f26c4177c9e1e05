/*
 * Routes taps, long presses and returned results for an appointment list in AppointmentsFragment.
 * The action code maps each tap to an AppointmentActionRunnable that runs only in the full
 * version. A long press deletes the appointment, and an edited record coming back replaces its row
 * in the fragment's adapter.
 */
package app.ui.handlers;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import app.listing.ItemListAdapter;
import app.license.LicenseChecks;
import app.listing.ItemClickListener;
import app.listing.ItemLongClickListener;
import app.listing.ListEntry;
import app.sync.dto.AppointmentRecord;
import com.bumptech.glide.FirebaseUtils;

import java.util.List;

import lists.AppointmentListAdapter;

public final class ItemActionHandler implements ItemClickListener, ItemLongClickListener, ActivityResultCallback {
    public final int action;
    public final AppointmentsFragment owner;

    public ItemActionHandler(AppointmentsFragment appointmentsFragment, int i) {
        this.action = i;
        this.owner = appointmentsFragment;
    }

    @Override
    public final void onItemClick(View view, Object obj) {
        AppointmentRecord appointmentRecord = (AppointmentRecord) obj;
        int i = 1;
        AppointmentsFragment appointmentsFragment = this.owner;
        // The codes are not passed through unchanged: action 0 runs runnable action 1 (edit), 2
        // runs 0 (copy), and any other value runs 2 (repeat dialog).
        switch (this.action) {
            case 0:
                String str = appointmentRecord.id;
                LicenseChecks.runIfFullVersion(appointmentsFragment.getActivity(), new AppointmentActionRunnable(appointmentsFragment, str, i));
                return;
            case 2:
                String str2 = appointmentRecord.id;
                LicenseChecks.runIfFullVersion(appointmentsFragment.getActivity(), new AppointmentActionRunnable(appointmentsFragment, str2, 0));
                return;
            default:
                String str3 = appointmentRecord.id;
                LicenseChecks.runIfFullVersion(appointmentsFragment.getActivity(), new AppointmentActionRunnable(appointmentsFragment, str3, 2));
                return;
        }
    }

    @Override
    public final boolean onItemLongClick(View view, Object obj) {
        AppointmentRecord appointmentRecord = (AppointmentRecord) obj;
        // Deletion goes through FirebaseUtils.deleteEventAndRecord with the record id, and the
        // press is always reported as handled.
        FirebaseUtils.deleteEventAndRecord(this.owner.getActivity(), appointmentRecord.id);
        return true;
    }

    @Override
    public final void onActivityResult(Object obj) {
        AppointmentRecord appointmentRecord = (AppointmentRecord) obj;
        AppointmentListAdapter itemListAdapter = this.owner.adapter;
        if (appointmentRecord == null) {
            return;
        }
        List list = itemListAdapter.items;
        int indexOf = itemListAdapter.indexOf(appointmentRecord);
        // Unlike the client list handler, a record not already in the list is ignored; only an
        // existing row is replaced, and only its position is redrawn.
        if (indexOf == -1 || indexOf < 0) {
            return;
        }
        list.set(indexOf, (ListEntry) itemListAdapter.converter.apply(appointmentRecord));
        itemListAdapter.notifyItemRangeChanged(indexOf, 1, (Object) null);
    }
}
