/*
 * Handles menu item clicks for three screens, chosen by the kind fixed at construction. Kind 0
 * flips a filter item's check mark and passes the new state to the pager's current page when that
 * page accepts it. Kind 1 reads the "procedure_types" node of the Firebase Realtime Database once
 * and hands the result to a price list fragment through a handler and callback pair. Any other
 * kind opens a date picker for a calendar fragment, starting at its visible date or at the current
 * time. The returned boolean tells the menu whether the click was consumed.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.MenuItem;

import app.callback.ForwardingCallback;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.SubscriptionListener;
import app.dialogs.DialogUtils;
import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.google.firebase.database.Query;
import ui.calendar.CalendarFragment;
import ui.calendar.ReviewRequester;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final Object target;
    
    public MenuItemClickHandler(Object target, int kind){
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch(this.kind){
            case 0: {
                MainNavigationActivity activity = (MainNavigationActivity) this.target;
                MainPagerAdapter pagerAdapter = activity.pagerAdapter;
                // The lookup relies on the pager's pages being registered under "f" plus their
                // index. If no fragment has that tag, f is null and the instanceof test below
                // skips it.
                androidx.fragment.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + pagerAdapter.selectedIndex);
                if (f instanceof Filterable2){
                    // The check mark is flipped before it is read, so the page receives the new
                    // state rather than the old one.
                    item.setChecked(!item.isChecked());
                    ((Filterable2)f).onVisibilityChanged(item.isChecked());
                }
                // Returns false even when the page was updated, so the click is reported as not
                // consumed.
                return false;
            }
            case 1: {
                PriceListFragment fragment = ((PriceListFragment) this.target);
                Query query = DatabaseRefs.getChildReference("procedure_types");
                ProcedureTypesHandler handler = new ProcedureTypesHandler(7);
                ForwardingCallback callback = new ForwardingCallback(fragment, 14);
                // A single-value listener fires once with the node's current data and is then
                // removed, so later database changes do not reach the fragment through this click.
                query.addListenerForSingleValueEvent(new SubscriptionListener(3, handler, callback));
                return true;
            }
            default:{
                CalendarFragment fragment = (CalendarFragment) this.target;
                Calendar visible = fragment.getVisibleCalendar();
                DatePickerDialog dialog;
                // With no visible date the picker starts at the current time and uses
                // ReviewRequester kind 1. With a visible date it starts there and uses kind 2, so
                // the two cases reach different listener kinds.
                if (visible == null) {
                    Context context = fragment.requireContext();
                    ReviewRequester listener = new ReviewRequester(fragment, 1);
                    Calendar now = Calendar.getInstance();
                    dialog = new DatePickerDialog();
                    dialog.initialize(listener, now);
                    DialogUtils.configure(context, dialog);
                } else {
                    Context context = fragment.requireContext();
                    ReviewRequester listener = new ReviewRequester(fragment, 2);
                    dialog = new DatePickerDialog();
                    dialog.initialize(listener, visible);
                    DialogUtils.configure(context, dialog);
                }
                // The dialog is shown through the activity's fragment manager under the tag
                // "set_date", not through the fragment's child manager.
                dialog.show(fragment.requireActivity().getSupportFragmentManager(), "set_date");
                return true;
            }
        }
    }
}
