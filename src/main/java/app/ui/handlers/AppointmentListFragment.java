package app.ui.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.GarlaZo.identist.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.HashMap;
import java.util.Map;

import app.callback.ForwardingCallback;
import app.image2.MultiTaskHandler;
import app.util.ContextUtils;
import app.views.ViewUtils2;

/**
 * Shows visits, reminders and expenses as pages of one pager. Add and filter-visibility actions go
 * to whichever page is current.
 */
public class AppointmentListFragment extends androidx.fragment.app.u_2 implements MonthPageActions, Filterable2
{
    public static final int DEFAULT_TAB = 0;

    public androidx.appcompat.widget.t4_2 binding;

    public TabPagerAdapter tabAdapter;
    public StateViewModel viewModel;

    @Override
    public View H(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_list_tab, container, false);

        // id is set before each lookup, so on failure it names the first view that is missing.
        // Keep each id assignment paired with its lookup, or the error will name the wrong view.
        int id = R.id.button_master_filter;
        MaterialButton masterFilterButton = (MaterialButton) ViewUtils2.findChildViewById(view, R.id.button_master_filter);
        if (masterFilterButton != null) {
            id = R.id.toggle_button_event;
            MaterialButton eventButton = (MaterialButton) ViewUtils2.findChildViewById(view, R.id.toggle_button_event);
            if (eventButton != null) {
                id = R.id.toggle_button_expense;
                MaterialButton expenseButton = (MaterialButton) ViewUtils2.findChildViewById(view, R.id.toggle_button_expense);
                if (expenseButton != null) {
                    id = R.id.toggle_button_group;
                    MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) ViewUtils2.findChildViewById(view,
                            R.id.toggle_button_group);
                    if (toggleGroup != null) {
                        id = R.id.toggle_button_reminder;
                        MaterialButton reminderButton = (MaterialButton) ViewUtils2.findChildViewById(view, R.id.toggle_button_reminder);
                        if (reminderButton != null) {
                            id = R.id.viewPager;
                            ViewPager2 viewPager = (ViewPager2) ViewUtils2.findChildViewById(view, R.id.viewPager);
                            if (viewPager != null) {
                                // Assumes the inflated root of fragment_appointment_list_tab is a
                                // LinearLayout; a different root type throws ClassCastException.
                                LinearLayout layout = (LinearLayout) view;
                                binding = new androidx.appcompat.widget.t4_2(layout, masterFilterButton, eventButton,
                                        expenseButton, toggleGroup, reminderButton, viewPager, 3);
                                return layout;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child view is absent. The exception carries that view's
        // resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void R() {
        O = true;

        // p() can return null, and then the title is left as it is.
        if (p() != null) {
            p().setTitle("");
        }

        // This reads viewModel.entries, so viewModel must already have been set by V().
        ContextUtils.setupMasterSelection(a0(), (MaterialButton) binding.c, viewModel.entries,
                new ForwardingCallback(this, 3));

    }

    @Override
    public void V(View view) {
        viewModel = (StateViewModel) new MultiTaskHandler((androidx.lifecycle.x0_2) a0())
                .getViewModel(StateViewModel.class);
        // A null stored selection becomes an empty map. Otherwise the map is copied, so later
        // changes to entries do not write back into the returned map.
        Map map = ContextUtils.readSelection(b0());
        viewModel.entries = (map == null) ? new HashMap<>() : new HashMap<>(map);

        tabAdapter = new TabPagerAdapter(this, (ViewPager2) binding.g, (MaterialButtonToggleGroup) binding.e);

        // Each page gets its own factory index: 0 for visits, 1 for reminders, 2 for expenses.
        // Keep the index, title and button for each page together.
        tabAdapter.addPage(R.string.app_visits_num, (MaterialButton) binding.a,
                new TabFragmentFactory(0));

        tabAdapter.addPage(R.string.app_reminders, (MaterialButton) binding.f,
                new TabFragmentFactory(1));

        tabAdapter.addPage(R.string.app_expenses, (MaterialButton) binding.d,
                new TabFragmentFactory(2));

        ((ViewPager2) binding.g).setAdapter(tabAdapter);
        ((MaterialButton) binding.c).setOnClickListener(new MasterFilterClickListener(this, 0));

    }

    @Override
    public void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);

    }

    @Override
    public void I() {
        O = true;
    }

    @Override
    public void onAddClick(View v) {

        // The current page is looked up on every call. A null result, or a fragment without
        // MonthPageActions, makes the click a no-op.
        androidx.fragment.app.u_2 activeFragment =
                tabAdapter.findFragment(q(), ((ViewPager2) binding.g).getCurrentItem());

        if (activeFragment instanceof MonthPageActions) {
            ((MonthPageActions) activeFragment).onAddClick(v);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        // As in onAddClick, nothing is forwarded unless the current page implements Filterable2.
        androidx.fragment.app.u_2 childFragment =
                tabAdapter.findFragment(q(), ((ViewPager2) binding.g).getCurrentItem());

        if (childFragment instanceof Filterable2) {

            ((Filterable2) childFragment).onVisibilityChanged(visible);
        }
    }

}
