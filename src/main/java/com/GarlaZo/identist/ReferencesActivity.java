package com.GarlaZo.identist;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.GarlaZo.identist.model.Currency;

/**
 * Two-tab screen for manipulations and expenses, with an add button that opens the editor matching
 * the tab being shown.
 */
public class ReferencesActivity extends android.support.v7.app.c  implements
        android.support.v7.app.a.d {
    private ReferencesPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Static and replaced on each onCreate; onDestroy closes whichever instance it holds at that
     * moment.
     */
    public static io.realm.t realm;
    /**
     * Holds the bare currency symbol, not the space-prefixed form used in ProfileTabActivity, and
     * both fragments receive it.
     */
    String profileName = "";

    @Override
    public void a(android.support.v7.app.a.c tab, android.support.v4.a.t ft) {
        viewPager.setCurrentItem(tab.a());
    }

    @Override
    public void b(android.support.v7.app.a.c tab, android.support.v4.a.t ft) {
    }

    @Override
    public void c(android.support.v7.app.a.c tab, android.support.v4.a.t ft) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_references);

        final android.support.v7.app.a actionBar = h();
        actionBar.b(true);
        actionBar.a(true);

        pagerAdapter = new ReferencesPagerAdapter(getFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
        int fonIndex = sPref.getInt("fon", 1);

        MainActivity.setViewPagerBackground(viewPager, getApplicationContext(), fonIndex);

        // Specify that tabs should be displayed in the action bar.
        actionBar.b(2);

        // Set up the ViewPager, attaching the adapter and setting up a listener
        // for when the user swipes between sections.
        // When swiping between different sections, select the corresponding tab.
        // We can also use ActionBar.Tab#select() to do this if we have a reference to the Tab.
        viewPager.setOnPageChangeListener(
                new ViewPager.j() {
                    @Override
                    public void b(int position) {
                        actionBar.a(position);
                    }
                });

        // For each of the sections in the app, add a tab to the action bar.
        for (int i = 0; i < pagerAdapter.b(); i++) {
            // Create a tab with text corresponding to the page title defined by the adapter.
            // Also specify this Activity object, which implements the TabListener interface, as the
            // listener for when this tab is selected.
            actionBar.a(
                    actionBar.b()
                            .a(pagerAdapter.c(i))
                            .a(this));
        }

        MyAppication app = (MyAppication)getApplicationContext();
        realm = app.createRealmManager().getRealm();

        // A missing currency or an empty symbol leaves profileName as "".
        Currency currency = realm.a(Currency.class).c();
        if (currency != null && currency.getSymbol().compareTo("") != 0) {
            profileName = currency.getSymbol();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_references, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.add_reference_item) {
            Intent intent = null;
            // Page 0 adds a manipulation; any other page, which here means page 1, adds an
            // expense.
            if (viewPager.getCurrentItem() == 0)
                intent = new Intent(ReferencesActivity.this,EditManipulationActivity.class);
            else intent = new Intent(ReferencesActivity.this,EditExpenseActivity.class);

            // Both editors get "edit" 0 and request code 1; only the page decides which editor
            // opens.
            intent.putExtra("edit", 0);
            startActivityForResult(intent,1);
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class ReferencesPagerAdapter extends android.support.d.a.b {

        public ReferencesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment a(int i) {
            switch (i) {
                case 0:
                    ReferenceManipulationFragment f1 = new ReferenceManipulationFragment();
                    // The symbol is copied when the fragment is built and is not updated
                    // afterwards.
                    f1.currency = profileName;
                    return f1;
                case 1:
                    ReferenceExpenseFragment f2 = new ReferenceExpenseFragment();
                    f2.currency = profileName;
                    return f2;
            }
            return null;
        }

        @Override
        public int b() {
            // Must match the cases in a(int) and c(int); a higher count would get null fragments
            // and titles.
            return 2; // manipulations, expenses
        }

        @Override
        public CharSequence c(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.manipulations);
                case 1:
                    return getString(R.string.expenses);
            }
            return null;
        }
    }

}
