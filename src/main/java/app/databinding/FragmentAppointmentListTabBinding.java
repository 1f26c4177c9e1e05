// View binding of fragment_appointment_list_tab.xml: doctor filter, visits/reminders/expenses toggle, pager.
package app.databinding;

import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Holds the views passed in and does not implement ViewBinding, so there is no getRoot and callers
 * read root directly.
 */
public final class FragmentAppointmentListTabBinding {
    public final LinearLayout root;
    public final MaterialButton filterButton;
    public final MaterialButton eventButton;
    public final MaterialButton expenseButton;
    /**
     * The toggle group is held apart from the visits, reminders and expenses buttons and from
     * viewPager. Nothing here ties the checked button to the shown page; the caller must do that.
     */
    public final MaterialButtonToggleGroup toggleGroup;
    public final MaterialButton reminderButton;
    public final ViewPager2 viewPager;

    /**
     * Four parameters are MaterialButton, so swapping them compiles. Position alone decides which
     * field gets which button.
     */
    public FragmentAppointmentListTabBinding(LinearLayout root, MaterialButton filterButton, MaterialButton eventButton,
            MaterialButton expenseButton, MaterialButtonToggleGroup toggleGroup, MaterialButton reminderButton,
            ViewPager2 viewPager) {
        this.root = root;
        this.filterButton = filterButton;
        this.eventButton = eventButton;
        this.expenseButton = expenseButton;
        this.toggleGroup = toggleGroup;
        this.reminderButton = reminderButton;
        this.viewPager = viewPager;
    }
}
