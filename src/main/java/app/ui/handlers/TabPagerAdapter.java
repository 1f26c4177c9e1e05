/*
 * Drives a ViewPager2 from a toggle button group. Each addPage call appends a button id and a
 * fragment provider at the same index, and createFragment builds the page from the provider at
 * that position. The constructor links pager and buttons in both directions through callbacks,
 * requires one button to stay checked, and turns off swiping, so pages change only through the
 * buttons or from code.
 */
package app.ui.handlers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;

import app.pager.ToggleGroupPageCallback;

public class TabPagerAdapter extends FragmentStateAdapter {
    public final ArrayList buttonIds = new ArrayList<>();
    public final ArrayList pageProviders = new ArrayList<>();
    public int selectedIndex = 0;


    @Override
    public final int getItemCount() {
        return pageProviders.size();
    }

    @Override
    public final Fragment createFragment(int position) {
        // A position beyond the providers yields a blank Fragment instead of throwing.
        if (!pageProviders.isEmpty() && pageProviders.size() > position) {
            Fragment page = ((FragmentProvider) pageProviders.get(position)).createFragment();
            // Its menu shows once it is the pager's current page: ViewPager2 1.0.0 shows the menu
            // of a page added beside the current one (the offscreen limit) too.
            page.setMenuVisibility(false);
            return page;
        }
        return new Fragment();
    }

    public final Fragment findFragment(FragmentManager fragmentManager, int position) {
        // FragmentStateAdapter tags each page "f" plus its item id. Item ids default to positions
        // here, so position 2 finds "f2".
        return fragmentManager.findFragmentByTag("f" + position);
    }

    public void onPageSelected(int position) {
    }

    public TabPagerAdapter(Fragment fragment, ViewPager2 pager, MaterialButtonToggleGroup pagerButtonToggleGroup) {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        ToggleGroupPageCallback callback = new ToggleGroupPageCallback(this, pagerButtonToggleGroup);
        pager.registerOnPageChangeCallback(callback);

        pagerButtonToggleGroup.setSelectionRequired(true);

        ToggleGroupPageListener listener = new ToggleGroupPageListener(this, pager);
        pagerButtonToggleGroup.addOnButtonCheckedListener(listener);
        pager.setUserInputEnabled(false);
    }

    public final void addPage(int buttonLabelResId, MaterialButton button, FragmentProvider fragmentFactory) {

        button.setText(buttonLabelResId);
        // Button ids and providers are appended together so their indexes stay aligned.
        buttonIds.add(button.getId());
        pageProviders.add(fragmentFactory);
    }


}
