/*
 * Supplies the main screen's pages to a ViewPager2 from lists filled through addPage. The bottom
 * navigation's selection listener is a MultiCallback given this adapter and the pager.
 * createFragment maps each page's id to a fragment class.
 */
package app.ui.handlers;

import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.MultiCallback;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

// Pager of the bottom navigation; swiping is off, so pages change only through the navigation view.
public final class MainPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {

    public final ArrayList<Integer> pageIds = new ArrayList<>();
    /**
     * pageIds and pages grow together in addPage, so one index refers to the same page in both.
     */
    public final ArrayList<IdHolder> pages = new ArrayList<>();

    public MainPagerAdapter(androidx.fragment.app.FragmentActivity activity, ViewPager2 vp2, BottomNavigationView bnv) {
        super(activity.getSupportFragmentManager(), activity.getLifecycle());
        vp2.setUserInputEnabled(false);
        bnv.setOnItemSelectedListener(new MultiCallback(11, this, vp2));
    }

    public int selectedIndex = 0;


    @Override
    public final int getItemCount() {
        return pages.size();
    }

    @Override
    public final androidx.fragment.app.Fragment createFragment(int position) {
        // A position past the end yields an empty Fragment instead of an exception.
        if (pages.isEmpty() || pages.size() <= position)
            return new androidx.fragment.app.Fragment();
        // The id comes from the IdHolder, not from pageIds; ids 0 to 2 have their own fragments,
        // and every other id gives the price list.
        switch (pages.get(position).id) {
            case 0:
                return new CalendarTabFragment();
            case 1:
                return new AppointmentListFragment();
            case 2:
                return new ClientListFragment();
            default:
                return new PriceListFragment();
        }
    }

    public void addPage(int id, IdHolder idHolder) {
        pageIds.add(id);
        pages.add(idHolder);
    }

}
