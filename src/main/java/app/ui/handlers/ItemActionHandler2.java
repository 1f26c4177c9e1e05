/*
 * Handles taps and long presses on the treatment type rows of a TreatmentTypeListFragment. A tap
 * runs dispatch 19 on the item only if the permission check allows it. When allowed, a long press
 * queries stat_treatments for records whose type_uuid equals the item's uuid and passes the result
 * to a UsageCheckConsumer that holds the treatment types reference.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public final class ItemActionHandler2 implements app.listing.ItemClickListener, app.listing.ItemLongClickListener {
    public final TreatmentTypeListFragment fragment;

    @Override
    public final void onItemClick(View view, Object o) {
        final app.sync.dto.ImageSync item = (app.sync.dto.ImageSync) o;
        app.util.ContextUtils.runIfAllowed(fragment.requireActivity(), new app.dispatch.DispatchRunnable(19, fragment, item));
    }


    @Override
    public final boolean onItemLongClick(View view, Object o) {
        final app.sync.dto.ImageSync item = (app.sync.dto.ImageSync) o;
        // Users who are not allowed get the not-allowed message, and no query is made.
        if (!app.util.ContextUtils.isAllowed(fragment.requireActivity())) {
            app.util.ContextUtils.showNotAllowed(fragment.requireActivity());
        } else {
            DatabaseReference reference = fragment.treatmentTypesRef;
            Context ctx = fragment.getContext();
            String uuid = item.uuid;
            Query orderedQuery = app.callbacks2.DatabaseRefs.getChildReference("stat_treatments").orderByChild("type_uuid").equalTo(uuid);
            app.callbacks2.UsageCheckConsumer handler =
                    new app.callbacks2.UsageCheckConsumer(ctx, reference, uuid, 0);
            // addListenerForSingleValueEvent reads the query once and then detaches, so the usage
            // check runs once per long press.
            orderedQuery.addListenerForSingleValueEvent(new app.callbacks2.SubscriptionListener(2, handler, null));
        }
        return false;
    }

    public ItemActionHandler2(TreatmentTypeListFragment fragment) {
        this.fragment = fragment;
    }


}
