/*
 * Wraps an item long-click listener with the removal flow of its owning adapter. Kind 0 shows a
 * confirmation dialog whose delete button is given an ActionRunnable that performs the delegate
 * call and the removal. Any other kind calls the delegate at once and removes the item when it
 * returns true. Both paths turn off selection and report the long click as consumed.
 */
package app.listing;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.GarlaZo.identist.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.dialogs.DialogUtils;
import app.license.DialogActionListener;
import app.license.DialogDismissListener;

public final class LongClickListener implements ItemLongClickListener {

    public final ItemLongClickListener delegate;

    public final int               kind;

    public final AbstractItemAdapter owner;

    public LongClickListener(AbstractItemAdapter owner, ItemLongClickListener delegate, int kind) {
        this.kind       = kind;
        this.owner       = owner;
        this.delegate    = delegate;
    }

    @Override
    public boolean onItemLongClick(View v, @Nullable Object item) {
        switch (kind) {

            case 0: {
                Context  context  = v.getContext();
                // Nothing is removed here; the runnable captures the pressed view and item so that
                // the later removal targets that row.
                Runnable action = new ActionRunnable(owner, delegate, v, item, 0);

                MaterialAlertDialogBuilder dialogBuilder = DialogUtils.createDialogBuilder(context);
                String message = context.getString(R.string.app_sure_remove);
                dialogBuilder.setMessage(message);
                dialogBuilder.setPositiveButton(R.string.app_delete, new DialogActionListener(3, action, context));
                dialogBuilder.setNegativeButton(R.string.app_cancel, new DialogDismissListener(2));
                dialogBuilder.show();

                // Selection is switched off as soon as the dialog is shown, before the user
                // answers.
                owner.setSelectable(false);
                return true;
            }

            default: {
                if (delegate.onItemLongClick(v, item)) {
                    if (item != null) {
                        // The row is notified as removed whenever the index is not negative,
                        // whatever removeItem returns; ActionRunnable notifies only when
                        // removeItem returns true.
                        int indexOfItem = owner.indexOfItem(item);
                        owner.removeItem(indexOfItem, item);
                        // The row leaves the list at once, before the database delivers the new list.
                        if (indexOfItem >= 0) owner.notifyItemRangeRemoved(indexOfItem, 1);
                    }
                }
                owner.setSelectable(false);
                return true;
            }
        }
    }
}
