/*
 * Shows three appointment lists (visits, reminders and expenses) as pages of a ViewPager2, each
 * with a toggle button that selects it. onCreateView builds the view binding. onViewCreated loads
 * the saved master selection into the activity-scoped StateViewModel and fills the TabPagerAdapter
 * with pages whose fragments come from TabFragmentFactory indexes 0, 1 and 2. onResume then wires
 * the master filter button to that selection. Add clicks and visibility changes are passed to the
 * child fragment on the current page when it implements the matching interface.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.GarlaZo.identist.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.HashMap;
import java.util.Map;

import app.callback.ForwardingCallback;
import app.databinding.FragmentAppointmentListTabBinding;
import app.util.ContextUtils;
import app.views.ViewUtils2;

public class AppointmentListFragment extends androidx.fragment.app.Fragment implements MonthPageActions, Filterable2
{
    public static final int DEFAULT_TAB = 0;

    /**
     * Set only in onCreateView; every other method reads views through it, so none of them may run
     * before the layout is inflated.
     */
    public FragmentAppointmentListTabBinding binding;

    public TabPagerAdapter tabAdapter;
    /**
     * Obtained from the activity's ViewModelProvider, so it is one instance shared with other
     * fragments of the same activity; its entries map holds the master selection.
     */
    public StateViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_list_tab, container, false);

        // id holds the view being looked up at each step, so when a lookup returns null the nested
        // checks fall through and the exception names that view; for example, if
        // toggle_button_expense is missing, id holds that id when the throw is reached.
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
                                // The inflated root itself is cast, so the layout's root must be a
                                // LinearLayout or this throws ClassCastException.
                                LinearLayout layout = (LinearLayout) view;
                                binding = new FragmentAppointmentListTabBinding(layout, masterFilterButton, eventButton,
                                        expenseButton, toggleGroup, reminderButton, viewPager);
                                return layout;
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onResume() {
        super.onResume();

        // getActivity() can return null, and then the title is left as it is.
        if (getActivity() != null) {
            getActivity().setTitle("");
        }

        // This reads viewModel.entries, so viewModel must already have been set by onViewCreated().
        ContextUtils.setupMasterSelection(requireActivity(), binding.filterButton, viewModel.entries,
                new ForwardingCallback(this, 3));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Keyed on the activity rather than the fragment, so a recreated fragment gets back the
        // same StateViewModel and its entries.
        viewModel = new ViewModelProvider(requireActivity()).get(StateViewModel.class);
        Map map = ContextUtils.readSelection(requireContext());
        // The map is copied, so later edits to entries leave the map from readSelection untouched;
        // a null result becomes an empty map, so onResume never hands on null entries.
        viewModel.entries = (map == null) ? new HashMap<>() : new HashMap<>(map);

        // All three pages are added before the adapter is attached to the pager below.
        tabAdapter = new TabPagerAdapter(this, binding.viewPager, binding.toggleGroup);

        tabAdapter.addPage(R.string.app_visits_num, binding.eventButton,
                new TabFragmentFactory(0));

        tabAdapter.addPage(R.string.app_reminders, binding.reminderButton,
                new TabFragmentFactory(1));

        tabAdapter.addPage(R.string.app_expenses, binding.expenseButton,
                new TabFragmentFactory(2));

        binding.viewPager.setAdapter(tabAdapter);
        binding.filterButton.setOnClickListener(new ClickDispatcher(this, 0));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAddClick(View v) {

        // The fragment on the visible page is looked up in the child fragment manager by the
        // pager's current position; if none is found, or it doesn't implement MonthPageActions,
        // the click is dropped.
        androidx.fragment.app.Fragment activeFragment =
                tabAdapter.findFragment(getChildFragmentManager(), binding.viewPager.getCurrentItem());

        if (activeFragment instanceof MonthPageActions) {
            ((MonthPageActions) activeFragment).onAddClick(v);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        // The same lookup as onAddClick; a page fragment that isn't Filterable2 ignores the
        // change.
        androidx.fragment.app.Fragment childFragment =
                tabAdapter.findFragment(getChildFragmentManager(), binding.viewPager.getCurrentItem());

        if (childFragment instanceof Filterable2) {

            ((Filterable2) childFragment).onVisibilityChanged(visible);
        }
    }

}
