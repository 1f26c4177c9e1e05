/*
 * Price list screen with three pages (procedures, treatments, expenses) in a ViewPager2, switched
 * by a toggle group with one button per page. onCreateView binds the views, onViewCreated builds
 * the pager adapter and registers the pages, and the options menu adds a PDF action. Add clicks
 * and visibility changes go to the fragment on the current page when that fragment supports them.
 * The methods that reach the pager need the adapter built in onViewCreated.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.GarlaZo.identist.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import app.databinding.FragmentPriceListBinding;
import app.views.ViewUtils2;

/**
 * Implements the same two interfaces it forwards to, so a parent can treat this fragment like a
 * single page.
 */
public class PriceListFragment extends androidx.fragment.app.Fragment implements MonthPageActions, Filterable2 {
    public static final int DEFAULT_TAB = 0;
    /**
     * Null until onCreateView succeeds; every later method reads it without a check.
     */
    public FragmentPriceListBinding binding;
    /**
     * Null until onViewCreated runs. onAddClick and onVisibilityChanged dereference it, so they
     * must not be called before that.
     */
    public TabPagerAdapter pagerAdapter;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_price_list, viewGroup, false);
        // id always holds the view being looked up, so the exception below names the first view
        // that is missing.
        int id = R.id.toggle_button_expense_type;
        // The lookups are nested, so each is reached only when every earlier view was found.
        MaterialButton materialButton = (MaterialButton) ViewUtils2.findChildViewById(view, R.id.toggle_button_expense_type);
        if (materialButton != null) {
            id = R.id.toggle_button_group;
            MaterialButtonToggleGroup toggleGroup = (MaterialButtonToggleGroup) ViewUtils2.findChildViewById(view, R.id.toggle_button_group);
            if (toggleGroup != null) {
                id = R.id.toggle_button_service_type;
                MaterialButton materialButton4 = (MaterialButton) ViewUtils2.findChildViewById(view, R.id.toggle_button_service_type);
                if (materialButton4 != null) {
                    id = R.id.toggle_button_treatment_type;
                    MaterialButton materialButton5 = (MaterialButton) ViewUtils2.findChildViewById(view, R.id.toggle_button_treatment_type);
                    if (materialButton5 != null) {
                        id = R.id.viewPager;
                        ViewPager2 viewPager2 = (ViewPager2) ViewUtils2.findChildViewById(view, R.id.viewPager);
                        if (viewPager2 != null) {
                            // The root must be a LinearLayout; any other root type throws a
                            // ClassCastException here.
                            LinearLayout layout = (LinearLayout) view;
                            this.binding = new FragmentPriceListBinding(layout, materialButton, toggleGroup, materialButton4, materialButton5, viewPager2);
                            return layout;
                        }
                    }
                }
            }
        }
        // For example, if the toggle group is missing, id is still R.id.toggle_button_group when
        // this line runs, and the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The title is cleared only when getActivity() returns non-null.
        if (getActivity() != null) {
            getActivity().setTitle("");
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this call, onCreateOptionsMenu would not be invoked and the PDF action would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_main_price_list, menu);
        // The PDF item's click goes to MenuItemClickHandler kind 1, which holds this fragment.
        menu.findItem(R.id.action_price_list_pdf).setOnMenuItemClickListener(new MenuItemClickHandler(this, 1));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Relies on onCreateView having stored the binding.
        FragmentPriceListBinding views = this.binding;
        // The adapter needs the binding created in onCreateView, so it is built here.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, views.viewPager, views.toggleGroup);
        this.pagerAdapter = tabPagerAdapter;
        // Pages are added in this order, so procedures is index 0, treatments index 1 and expenses
        // index 2, each tied to its toggle button. TabFragmentFactory kinds 4, 5 and 6 build their
        // fragments.
        tabPagerAdapter.addPage(R.string.app_m_procedures, this.binding.serviceTypeButton, new TabFragmentFactory(4));
        this.pagerAdapter.addPage(R.string.app_treatments, this.binding.treatmentTypeButton, new TabFragmentFactory(5));
        this.pagerAdapter.addPage(R.string.app_expenses, this.binding.expenseTypeButton, new TabFragmentFactory(6));
        // The adapter is attached only after all three pages are registered.
        this.binding.viewPager.setAdapter(this.pagerAdapter);
    }

    @Override
    public final void onAddClick(View view) {
        int currentItem = this.binding.viewPager.getCurrentItem();
        // The page fragment is looked up in the child fragment manager by position; it can be null
        // when the page has not been created yet.
        androidx.fragment.app.Fragment fragment = this.pagerAdapter.findFragment(getChildFragmentManager(), currentItem);
        // A missing page fragment, or one without MonthPageActions, makes the click do nothing.
        if (fragment instanceof MonthPageActions) {
            ((MonthPageActions) fragment).onAddClick(view);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean z) {
        int currentItem = this.binding.viewPager.getCurrentItem();
        androidx.fragment.app.Fragment fragment = this.pagerAdapter.findFragment(getChildFragmentManager(), currentItem);
        // As in onAddClick, only the current page is told; other pages do not hear of the change.
        if (fragment instanceof Filterable2) {
            ((Filterable2) fragment).onVisibilityChanged(z);
        }
    }
}
