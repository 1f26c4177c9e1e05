package app.ui.handlers;

import android.content.Context;
import android.view.MenuItem;

import app.callback.ForwardingCallback;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.SubscriptionListener;
import app.ui.DatePickerDialog;
import app.dialogs.DialogUtils;
import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.google.firebase.database.Query;
import ui.calendar.CalendarFragment;
import ui.calendar.ReviewRequester;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Kind 0 toggles the filter on the current page. Kind 1 subscribes to "procedure_types". Any other
 * kind opens a date picker for a CalendarFragment.
 */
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
                int ignored = MainNavigationActivity.DEFAULT_PAGE;
                MainPagerAdapter pagerAdapter = activity.pagerAdapter;
                // The page fragment is looked up by the tag "f" plus the current item, for example
                // "f2".
                androidx.fragment.app.u_2 f = activity.p().D("f" + pagerAdapter.currentItem);
                if (f instanceof Filterable2){
                    // The check state flips only when the page supports filtering. Otherwise the
                    // item stays unchanged.
                    item.setChecked(!item.isChecked());
                    ((Filterable2)f).onFilterToggled(item.isChecked());
                }
                // Returning false leaves the click unconsumed, so normal menu handling still runs.
                return false;
            }
            case 1: {
                ProcedureFragment fragment = ((ProcedureFragment) this.target);
                int ignored = ProcedureFragment.DEFAULT_TAB;
                Query query = DatabaseRefs.getChildReference("procedure_types");
                ProcedureTypesHandler handler = new ProcedureTypesHandler(7);
                ForwardingCallback callback = new ForwardingCallback(fragment, 14);
                query.b(new SubscriptionListener(3, handler, callback));
                return true;
            }
            default:{
                CalendarFragment fragment = (CalendarFragment) this.target;
                int ignored = CalendarFragment.REQUEST_CODE;
                Calendar visible = fragment.getVisibleCalendar();
                DatePickerDialog dialog;
                // With no visible date the picker opens on now with listener 1. Otherwise it opens
                // on the visible date with listener 2.
                if (visible == null) {
                    Context context = fragment.r();
                    ReviewRequester listener = new ReviewRequester(fragment, 1);
                    SimpleDateFormat format = DatePickerDialog.DATE_FORMAT;
                    Calendar now = Calendar.getInstance();
                    dialog = new DatePickerDialog();
                    dialog.initialize(listener, now);
                    DialogUtils.configure(context, dialog);
                } else {
                    Context context = fragment.r();
                    ReviewRequester listener = new ReviewRequester(fragment, 2);
                    dialog = new DatePickerDialog();
                    dialog.initialize(listener, visible);
                    DialogUtils.configure(context, dialog);
                }
                dialog.o0(fragment.p().p(), "set_date");
                return true;
            }
        }
    }
}
