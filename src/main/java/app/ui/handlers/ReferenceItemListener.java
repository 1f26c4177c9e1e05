/*
 * Handles taps and long presses on the rows of the ReferenceManipulationTypeFragment list. A tap
 * opens the item for editing only if the permission check passes. A permitted long press looks up
 * "stat_treatments" entries whose type_uuid equals the item's id and hands the one-time result to
 * a usage check bound to the procedure types reference.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import app.callbacks2.DatabaseRefs;
import app.dispatch.DispatchRunnable;
import app.callbacks2.SubscriptionListener;
import app.callbacks2.UsageCheckConsumer;
import app.listing.ItemClickListener;
import app.listing.ItemLongClickListener;
import app.sync.dto.ProductRecord;
import app.util.ContextUtils;

public final class ReferenceItemListener implements ItemClickListener, ItemLongClickListener {
    public final ReferenceManipulationTypeFragment fragment;

    public ReferenceItemListener(ReferenceManipulationTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, Object item) {

        ProductRecord productItem = (ProductRecord) item;
        int unused = ReferenceManipulationTypeFragment.INITIAL_VALUE;
        // Editing requires permission; the procedure type screen opens for this item.
        ContextUtils.runIfAllowed(fragment.requireActivity(), new DispatchRunnable(18, fragment, productItem));

    }

    @Override
    public boolean onItemLongClick(View view, Object item) {
        ProductRecord productItem = (ProductRecord) item;
        int unused = ReferenceManipulationTypeFragment.INITIAL_VALUE;
        ReferenceManipulationTypeFragment fragment = this.fragment;
        boolean handled;
        // Without permission a notice is shown and false is returned, so the long press counts as
        // unhandled. With permission the query runs asynchronously and true is returned before any
        // result arrives.
        if (!ContextUtils.isAllowed(fragment.requireActivity())) {
            ContextUtils.showNotAllowed(fragment.requireActivity());
            handled = false;
        } else {
            DatabaseReference ref = fragment.procedureTypesRef;
            Context context = fragment.getContext();
            String uuid = productItem.id;
            Query query = DatabaseRefs.getChildReference("stat_treatments")
                    .orderByChild("type_uuid").equalTo(uuid);
            var completionListener = new UsageCheckConsumer(context, ref, uuid, 1);
            // A single-value listener reads the matches once and does not stay subscribed.
            query.addListenerForSingleValueEvent(new SubscriptionListener(2, completionListener, null));
            handled = true;
        }

        return handled;
    }

}
