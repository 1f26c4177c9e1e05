/*
 * Handles taps and long presses on MasterListActivity's list of users: a tap opens the user, and a
 * long press removes the user from the doctors data.
 */
package app.ui.handlers;

import android.view.View;

import app.callbacks2.DatabaseRefs;
import app.callbacks2.SubscriptionListener;
import app.listing.ItemClickListener;
import app.listing.ItemLongClickListener;
import app.util.ContextUtils;
import app.sync.dto.UserRecord;
import com.GarlaZo.identist.ui.MasterListActivity;
import com.bumptech.glide.FirebaseUtils;
import java.util.Objects;

public final class MasterListItemHandler implements ItemClickListener, ItemLongClickListener {
    public final MasterListActivity activity;

    public MasterListItemHandler(MasterListActivity masterListActivity) {
        this.activity = masterListActivity;
    }

    @Override
    public final void onItemClick(View view, Object obj) {
        UserRecord userRecord = (UserRecord) obj;
        MasterListActivity masterListActivity = this.activity;
        masterListActivity.openMaster(userRecord);
    }

    @Override
    public final boolean onItemLongClick(View view, Object obj) {
        UserRecord userRecord = (UserRecord) obj;
        MasterListActivity masterListActivity = this.activity;
        String str = userRecord.id;
        // Before the doctors entry is passed to FirebaseUtils.deleteRecord, events with this doctor_uuid are queried,
        // and the result goes to SubscriptionListener with an empty value.
        DatabaseRefs.getChildReference("events").orderByChild("doctor_uuid").equalTo(str).addListenerForSingleValueEvent(new SubscriptionListener(1, "doctor_uuid", ""));
        // The delete is issued right after the events query is registered, without waiting for
        // that query's result.
        FirebaseUtils.deleteRecord(DatabaseRefs.getChildReference("doctors"), str);
        UserRecord selectedMaster = ContextUtils.getCurrentUser(masterListActivity);
        // If the removed user is the one returned by ContextUtils.getCurrentUser, the saved user
        // is cleared by saving null.
        if (selectedMaster != null && Objects.equals(selectedMaster.id, userRecord.id)) {
            ContextUtils.saveMaster(masterListActivity, (UserRecord) null);
        }
        // The long press is always reported as handled.
        return true;
    }
}
