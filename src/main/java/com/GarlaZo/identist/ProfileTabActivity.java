/*
 * Hosts a three-tab pager (info, plan, chart) for creating or editing one profile, with action-bar
 * tabs and swipes kept in step through the tab listener and the page-change listener. The mode and
 * profileId statics are set by the launching screen before start: mode 1 loads that profile into
 * the static profile field (and finishes when it is gone), other values clear both, and -1 skips
 * the setup after the tabs. The static realm is opened in onCreate and closed in onDestroy. Saving
 * always goes through the info fragment on page 0, after which the activity returns profileId.
 */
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
import android.view.WindowManager;

import com.GarlaZo.identist.model.Currency;
import com.GarlaZo.identist.model.Profile;

public class ProfileTabActivity extends android.support.v7.app.c implements
            android.support.v7.app.a.d{

    private ProfilePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    String titleSuffix ="";
    /**
     * -1 is the default before any caller sets it; with -1, onCreate returns right after building
     * the tabs and opening the realm, so no profile or currency is loaded.
     */
    public static int mode = -1;
    public static Profile profile = null;
    public static String profileId ="";
    public static io.realm.t realm;

    @Override
    public void a(android.support.v7.app.a.c tab, android.support.v4.a.t ft) {
        // Switching tabs forces the soft keyboard hidden before the pager moves to the tab's page.
        ProfileTabActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        viewPager.setCurrentItem(tab.a());
    }

    @Override
    public void b(android.support.v7.app.a.c tab, android.support.v4.a.t ft) {
    }

    @Override
    public void c(android.support.v7.app.a.c tab, android.support.v4.a.t ft) {
    }

    public void saveCurrentFragment() {
        // Page 0 is always fetched and cast to ProfileInfoFragment, whatever page is currently
        // shown.
        ProfileInfoFragment f = (ProfileInfoFragment) viewPager.getAdapter().a(viewPager, 0);
        f.save();
    }

    @Override
    public void onBackPressed() {
            // The result has no "profile_id", unlike the save action.
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tab);

        android.support.v7.app.a actionBar = h();
        actionBar.b(true);
        actionBar.a(true);

        pagerAdapter = new ProfilePagerAdapter(getFragmentManager());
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

        MyAppication app = (MyAppication) getApplicationContext();
        realm = app.createRealmManager().getRealm();

        if (mode == -1)
        {
            return;
        }
        if (mode == 1) {
            // An edit request whose uuid no longer matches a stored profile closes the screen at
            // once instead of showing empty tabs.
            profile = realm.a(Profile.class).a("uuid", profileId).c();
            if (profile == null) {
                finish();
                return;
            }
            setTitle(profile.getLastName() + " " + profile.getFirstName());
        }
        else {
            // Any mode other than 1 or -1 clears the statics, so a stale profile from an earlier
            // edit cannot leak into an add.
            profile = null;
            profileId = "";
        }
        Currency currency = realm.a(Currency.class).c();
        // A blank or missing symbol leaves the suffix empty; otherwise it gains a leading space,
        // so "$" becomes " $".
        if (currency != null && currency.getSymbol().compareTo("") != 0) {
            // The suffix is copied into each fragment when the adapter creates it, so a fragment
            // created before this assignment keeps the empty value.
            titleSuffix = " " + currency.getSymbol();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile, menu);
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

        if (id == R.id.action_save) {
            // The fragment on page 0 does the saving; the result then carries the static profileId
            // as it stands after save() returns.
            ProfileInfoFragment f = (ProfileInfoFragment) viewPager.getAdapter().a(viewPager, 0);
            f.save();
            Intent resultIntent = new Intent();
            resultIntent.putExtra("profile_id", profileId);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
        else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class ProfilePagerAdapter extends android.support.d.a.b {

        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment a(int i) {
            switch (i) {
                case 0:
                    ProfileInfoFragment f = new ProfileInfoFragment();
                    // Each fragment receives a copy of titleSuffix at creation time through its
                    // currency field.
                    f.currency = titleSuffix;
                    return f;
                case 1:
                    ProfilePlanFragment f2 = new ProfilePlanFragment();
                    f2.currency = titleSuffix;
                    return f2;
                case 2:
                    ProfileChartFragment f3 = new ProfileChartFragment();
                    f3.currency = titleSuffix;
                    return f3;
                // Not reached through the tabs, since b() reports only 3 pages and the tab loop
                // stops at index 2.
                case 3:
                    return null;
            }
            return null;
        }

        @Override
        public int b() {
            // The tab loop in onCreate uses this count, so only positions 0 to 2 get tabs.
            return 3; // info, plan, chart
        }

        @Override
        public CharSequence c(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.info);
                case 1:
                    return getString(R.string.plan);
                case 2:
                    return getString(R.string.chart);
                // Returns a title for position 3, but with a count of 3 no tab is ever built for
                // it.
                case 3:
                    return getString(R.string.visits);
            }
            return null;
        }
    }

}
