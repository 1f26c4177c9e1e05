/*
 * Handles taps and long presses on expense types in an ExpenseTypeFragment. A tap hands the record
 * to a dispatch runnable through ContextUtils.runIfAllowed. A long press, when online, looks up
 * the expenses that use the type and passes the result to UsageCheckConsumer along with the
 * fragment's expense type reference.
 */
package app.ui.handlers;

import android.view.View;

import app.callbacks2.DatabaseRefs;
import app.callbacks2.SubscriptionListener;
import app.callbacks2.UsageCheckConsumer;
import app.dispatch.DispatchRunnable;
import app.listing.ItemClickListener;
import app.listing.ItemLongClickListener;
import app.util.ContextUtils;
import app.sync.dto.ServiceRecord;
import com.google.firebase.database.Query;

public final class ExpenseItemHandler implements ItemClickListener, ItemLongClickListener {
    public final ExpenseTypeFragment owner;

    public ExpenseItemHandler(ExpenseTypeFragment expenseTypeFragment) {
        this.owner = expenseTypeFragment;
    }

    @Override
    public final void onItemClick(View view, Object obj) {
        ServiceRecord serviceRecord = (ServiceRecord) obj;
        ExpenseTypeFragment expenseTypeFragment = this.owner;
        ContextUtils.runIfAllowed(expenseTypeFragment.requireActivity(), new DispatchRunnable(17, expenseTypeFragment, serviceRecord));
    }

    @Override
    public final boolean onItemLongClick(View view, Object obj) {
        ServiceRecord serviceRecord = (ServiceRecord) obj;
        ExpenseTypeFragment expenseTypeFragment = this.owner;
        if (ContextUtils.isOnline(expenseTypeFragment.requireActivity())) {
            String str = serviceRecord.id;
            // The query matches expenses whose expense_type_uuid equals this type's id, and it is
            // read once rather than watched.
            Query query = DatabaseRefs.getChildReference("expenses").orderByChild("expense_type_uuid").equalTo(str);
            query.addListenerForSingleValueEvent(new SubscriptionListener(2, new UsageCheckConsumer(expenseTypeFragment.getActivity(), expenseTypeFragment.expenseTypesRef, str, 2), (Object) null));
            // Both branches return false, online or not.
            return false;
        }
        ContextUtils.showOfflineMessage(expenseTypeFragment.requireActivity());
        return false;
    }
}
