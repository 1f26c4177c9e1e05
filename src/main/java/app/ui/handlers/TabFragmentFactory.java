/*
 * Creates the fragment for one tab from a fixed index: 0 to 5 give appointments, reminders, cost
 * list, week view, ReferenceManipulationTypeFragment and treatment types, and any other index
 * gives expense types. Every call builds a new fragment.
 */
package app.ui.handlers;

import androidx.fragment.app.Fragment;

import ui.calendar.WeekViewFragment;

public final class TabFragmentFactory implements FragmentProvider {
    public final int index;


    @Override
    public final Fragment createFragment() {

        switch (index) {
            case 0:
                return new AppointmentsFragment();
            case 1:
                return new ReminderFragment();
            case 2:
                return new CostListFragment();
            case 3:
                return new WeekViewFragment();
            case 4:
                return new ReferenceManipulationTypeFragment();
            case 5:
                return new TreatmentTypeListFragment();
            default:
                return new ExpenseTypeFragment();
        }
    }

    public TabFragmentFactory(int index) {
        this.index = index;
    }

}
