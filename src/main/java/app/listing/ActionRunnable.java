/*
 * Deferred action that LongClickListener hands to the delete button of its confirmation dialog.
 * Kind 0 asks the delegate to handle a long click. If the delegate agrees, it removes the item
 * from the owning adapter and tells the list which rows changed. The four object slots hold owner,
 * delegate, view and item, in that order, and run() casts them back.
 */
package app.listing;

import android.view.View;

public final class ActionRunnable implements Runnable {

    public final int                    kind;

    public final Object			    first;
    public final Object			    second;
    public final Object	            third;
    public final Object				fourth;

    public ActionRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first   = first;
        this.second = second;
        this.third  = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        switch (kind) {

            case 0: {
                AbstractItemAdapter  owner     = (AbstractItemAdapter) first;
                ItemLongClickListener delegate = (ItemLongClickListener) second;
                View                  v        = (View) third;
                Object                item     = fourth;

                // The null check comes after the delegate call, so the delegate is asked even when
                // the item is null; only a non-null item is removed.
                if (delegate.onItemLongClick(v, item) && item != null) {
                    int indexOfItem = owner.indexOfItem(item);
                    if (owner.removeItem(indexOfItem, item)) {
                        owner.notifyItemRangeRemoved(indexOfItem, 1);
                        // Refresh the first and the last rows after the removal.
                        int lastIndex   = owner.items.size();
                        // The size is read after removeItem has run. Example: with 5 rows left,
                        // rows 0 and 4 are refreshed; with 0 rows left, nothing is notified, so no
                        // row is addressed that no longer exists.
                        if (lastIndex > 0) {
                            --lastIndex;
                            owner.notifyItemRangeChanged(0        , 1, null);
                            owner.notifyItemRangeChanged(lastIndex, 1, null);
                        }
                    }
                }
                break;
            }
        }
    }
}
