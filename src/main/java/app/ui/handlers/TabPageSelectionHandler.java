/*
 * Reacts to page changes in a two-page calendar pager by carrying the query and the visible date
 * from the other page to the page now shown. The first selection event after construction is
 * skipped. Both pages are looked up through the tab fragment's child fragment manager, and nothing
 * is copied unless both are calendar fragments.
 */
package app.ui.handlers;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButtonToggleGroup;
import ui.calendar.CalendarFragment;

public final class TabPageSelectionHandler extends TabPagerAdapter {
    public final CalendarTabFragment fragment;
    public boolean skipNext = true;

    public TabPageSelectionHandler(CalendarTabFragment fragment, androidx.fragment.app.Fragment host, ViewPager2 viewPager, MaterialButtonToggleGroup modeToggle){
        super(host, viewPager, modeToggle);
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int i) {
        // skipNext starts true, so the first call only clears the flag and every later call copies
        // state.
        if (skipNext) {
            skipNext = false;
            return;
        }

        androidx.fragment.app.Fragment fr = findFragment(fragment.getChildFragmentManager(), i);
        // The other page is index 1 when i is 0 and index 0 for any other i, so only two pages are
        // handled.
        androidx.fragment.app.Fragment prev = findFragment(fragment.getChildFragmentManager(), i == 0 ? 1 : 0);
        if (fr instanceof CalendarFragment && prev instanceof CalendarFragment){
            ((CalendarFragment)fr).setQuery((((CalendarFragment)prev).query));
            ((CalendarFragment)fr).firstVisibleDate = ((CalendarFragment)prev).getVisibleCalendar();
            // The date is applied to the shown page only when that page already has a visible
            // calendar; otherwise only firstVisibleDate is set.
            if (((CalendarFragment) fr).getVisibleCalendar() != null) {
                ((CalendarFragment) fr).setVisibleDate(((CalendarFragment) prev).getVisibleCalendar());
            }
        }
    }
}
