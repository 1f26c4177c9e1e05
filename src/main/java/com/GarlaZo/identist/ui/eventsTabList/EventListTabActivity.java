/*
 * Shows a two-page ViewPager whose pages are tied to action bar tabs, and supplies a base fragment
 * that adds a search box to the app bar. onCreate builds an EventPagerAdapter, adds one tab per
 * page title and keeps the pager and tabs in step in both directions. EventPagerAdapter takes its
 * page count and titles from one titles array and builds the fragment for each position.
 * FilterableSearchFragment sends each search text change to the Filterable that its subclass
 * returns.
 */
package com.GarlaZo.identist.ui.eventsTabList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.m;
import androidx.viewpager.widget.ViewPager;

import com.GarlaZo.identist.MainActivity;
import com.GarlaZo.identist.R;

public class EventListTabActivity extends AppCompatActivity
{
    /**
     * Both are set in onCreate; the tab listeners read viewPager when a tab is chosen.
     */
    private EventPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    public EventListTabActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_event_list_tab);
        MainActivity.styleRootLayout(this.findViewById(R.id.main_layout), this.getApplicationContext());
        this.getSupportActionBar().v(true);
        this.getSupportActionBar().w(true);
        this.pagerAdapter = new EventPagerAdapter(this.getSupportFragmentManager(), this);
        this.viewPager = (ViewPager)this.findViewById(R.id.main_layout);
        this.viewPager.setAdapter(this.pagerAdapter);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.x(2);
        // When the pager reports a new position through c, that position is forwarded to
        // actionBar.y, so swiping the pager also moves the tabs.
        this.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void c(int position) {
                super.c(position);
                actionBar.y(position);
            }
        });

        // One tab is added per title, so this loop runs twice, and each tab's label is the
        // adapter's title at the same index.
        for(int i = 0; i < this.pagerAdapter.c(); ++i) {
            ActionBar.Tab tab = actionBar.o().h(this.pagerAdapter.e(i));
            ActionBar.TabListener tabListener = new ActionBar.TabListener() {
                @Override
                public void f(ActionBar.Tab selectedTab, FragmentTransaction transaction) {
                }

                @Override
                public void o(ActionBar.Tab selectedTab, FragmentTransaction transaction) {
                }

                // Only this callback acts: it moves the pager to the chosen tab's position, which
                // is the other half of the two-way sync.
                @Override
                public void p(ActionBar.Tab selectedTab, FragmentTransaction transaction) {
                    EventListTabActivity.this.viewPager.setCurrentItem(selectedTab.getPosition());
                }
            };
            actionBar.g(tab.setTabListener(tabListener));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item acts like the back button; all other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private static class EventPagerAdapter extends m {
        /**
         * The order of this array fixes both the page count and the page order that p(position)
         * must match: index 0 is visits and index 1 is online.
         */
        public final String[] titles;

        public EventPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager, 1);
            this.titles = new String[]{context.getString(R.string.visits), context.getString(R.string.online)};
        }

        @Override
        public int c() {
            return this.titles.length;
        }

        @Override
        public CharSequence e(int position) {
            return this.titles[position];
        }

        @Override
        public Fragment p(int position) {
            // Positions 0 and 1 match the two titles; any other position gets an empty Fragment.
            if (position == 0) {
                return VisitsFragment.newInstance();
            }
            return position == 1 ? OnlineFragment.newInstance() : new Fragment();
        }
    }

    public abstract static class FilterableSearchFragment extends Fragment {
        /**
         * Stays null until the options menu is created, so scheduleClearSearch does nothing before
         * then.
         */
        private SearchView searchView;

        public FilterableSearchFragment() {
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu_single_search_item, menu);
            MenuItem searchItem = menu.findItem(R.id.app_bar_search);
            this.searchView = (SearchView)searchItem.getActionView();
            this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Runs on every keystroke. A subclass may return null, in which case the text
                    // is ignored. Returning false leaves the default SearchView handling in place.
                    if (FilterableSearchFragment.this.getFilterable() != null) {
                        FilterableSearchFragment.this.getFilterable().getFilter().filter(newText);
                    }

                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
            // Resets the search box, which was just inflated, so any old query text does not stay
            // on screen.
            this.scheduleClearSearch();
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            this.M1(true);
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        /**
         * Subclasses return the adapter or list that the search text filters. Null is allowed and
         * turns filtering off.
         */
        abstract Filterable getFilterable();

        public void scheduleClearSearch() {
            if (this.searchView != null) {
                // Posting defers the reset until the view has finished its current pass, so it
                // runs after the menu setup has completed.
                this.searchView.post(() -> {
                    clearSearch();
                });
            }
        }

        private void clearSearch() {
            // Passing false empties the query without submitting it. The view is then collapsed
            // and loses focus, so the list is left unfiltered and the keyboard has no target.
            this.searchView.setQuery("", false);
            this.searchView.setIconified(true);
            this.searchView.clearFocus();
            this.searchView.f();
        }
    }
}
