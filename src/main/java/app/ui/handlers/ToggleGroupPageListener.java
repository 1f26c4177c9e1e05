/*
 * Keeps a ViewPager2 on the page that matches the checked button of a MaterialButtonToggleGroup,
 * and records that index on TabPagerAdapter.
 */
package app.ui.handlers;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;

public final class ToggleGroupPageListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final TabPagerAdapter owner;
    public final ViewPager2 pager;

    public ToggleGroupPageListener(TabPagerAdapter tabPagerAdapter, ViewPager2 viewPager2) {
        this.owner = tabPagerAdapter;
        this.pager = viewPager2;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int i, boolean z) {
        TabPagerAdapter tabPagerAdapter = this.owner;
        ArrayList list = tabPagerAdapter.buttonIds;
        // Unchecks are ignored. A checked button's page is its position in buttonIds, so with ids
        // [a, b, c], checking b selects page 1 without smooth scrolling.
        if (!list.isEmpty() && z) {
            int indexOf = tabPagerAdapter.selectedIndex = list.indexOf(Integer.valueOf(i));
            this.pager.setCurrentItem(indexOf, false);
        }
    }
}
