/*
 * Lets the user add or edit one event on two tabs, an info page and a treatments page, held in a
 * ViewPager. Callers choose the mode through the static fields editMode and eventUuid before
 * starting it. In edit mode, onCreate opens the Realm database and looks the event up by uuid;
 * onDestroy closes the database. Save asks the info fragment to store its data and then counts
 * saved events in preferences. On the sixth save it shows a rating dialog, and each path ends by
 * finishing with RESULT_OK.
 */
package com.GarlaZo.identist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.GarlaZo.identist.model.iDentistEvent;

public class EventTabActivity extends android.support.v7.app.c implements android.support.v7.app.a.d {
    /**
     * Static, so it is replaced on each onCreate and closed in onDestroy; only one live instance
     * of this activity can use it safely.
     */
    public static io.realm.t realm;
    private ViewPager viewPager;
    private TabsAdapter pagerAdapter;

    final int firstRequest = 11;
    final int secondRequest = 12;
    private final int defaultRequest = 1;

    /**
     * Callers set this before starting the activity: 1 loads the event named by eventUuid, 0
     * clears any event left behind, and -1 makes onCreate stop before any tabs are built.
     */
    static int editMode = -1; // == -1 Nothing, == 0 addNew, == 1 edit
                       // incoming intent parameters
    static String eventUuid = "";

    /**
     * Holds the record found in edit mode, or null when a new event is being added; because it is
     * static, it outlives this activity instance.
     */
    static iDentistEvent event;

    static String pendingText = "";
    static boolean pendingFlag = false;
    static String pendingValue = "";

    /**
     * Hides the soft keyboard on every tab selection, so a keyboard opened on one page does not
     * cover the next page.
     */
    @Override
    public void a(final android.support.v7.app.a.c tab, android.support.v4.a.t fragmentTransaction) {
        // show the given tab with the ViewPager when the tab is selected
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        viewPager.setCurrentItem(tab.a());    // pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void b(android.support.v7.app.a.c tab, android.support.v4.a.t fragmentTransaction) {
    }

    @Override
    public void c(android.support.v7.app.a.c tab, android.support.v4.a.t fragmentTransaction) {
    }

    /**
     * The cast relies on TabsAdapter putting EventInfoFragment at position 0; any other fragment
     * there would throw ClassCastException.
     */
    public void refreshInfoFragment() {
        EventInfoFragment fragment = (EventInfoFragment) viewPager.getAdapter().a(viewPager, 0);
        fragment.save();

    }

    /**
     * Builds a send intent with a fixed recipient and subject and offers it through a chooser; if
     * no app can take it, a short toast shows the error text instead.
     */
    public void sendFeedbackEmail() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        intent.setType("plain/text");
        String emailto = "support@example.com";
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailto});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"iDentist android");

        intent.setType("text/video");
        try {
            startActivity(Intent.createChooser(intent, getText(R.string.sending_email)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(EventTabActivity.this, getText(R.string.sending_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_tab);

        h().b(true);
        h().a(true);

        // Open database
        realm= ((MyAppication)this.getApplicationContext()).createRealmManager().openRealm();

        Intent intent = getIntent();
        // With editMode -1, the method returns after the database is opened and before the pager,
        // adapter or tabs are set up.
        if (editMode == -1) return;
        if (editMode == 1) {
            // In edit mode the event is looked up by its uuid field; if no match is found the
            // activity finishes.
            event = realm.a(iDentistEvent.class)
                    .a("uuid", EventTabActivity.eventUuid)
                    .c();
            // finish() only schedules the close, so the pager setup below still runs for this
            // instance.
            if (EventTabActivity.event == null) this.finish();
        } else if (editMode == 0) {
            // Both fields are static, so they are cleared here so that a new entry does not
            // inherit an earlier event.
            eventUuid = "";
            event = null;
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        pagerAdapter = new TabsAdapter(getFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.container);

        // background
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The background index comes from the default preferences and is 1 when it was never
        // stored; the MainActivity helper applies it to the pager.
        final int numFon = preferences.getInt("fon",1);
        MainActivity.setViewPagerBackground(viewPager, getApplicationContext(), numFon);

        viewPager.setAdapter(pagerAdapter);
        final android.support.v7.app.a actionBar = h();

        // Specify that we will be displaying tabs in the action bar (tab navigation mode).
        actionBar.b(2);

        viewPager.setOnPageChangeListener(new ViewPager.j()
        {
            @Override
            public void b(final int position)
            {
                // When swiping between different app sections, select the corresponding tab.
                actionBar.a(position);
            }
        });

        // For each of the sections in the app, add a tab to the action bar.
        for (int i = 0; i < pagerAdapter.b(); i++) {
            // Create a tab with text corresponding to the page title defined by the adapter.
            // Also specify this Activity object, which implements the TabListener interface, as the
            // callback (listener) for when this tab is selected.
            actionBar.a(
                    actionBar.b()
                            .a(pagerAdapter.c(i))
                            .a(this));
        }

    }

    /**
     * Only id 1 builds a dialog; every other id returns null. The dialog cannot be cancelled, so
     * the user must pick a button, and each button closes it, sets RESULT_OK and finishes, just as
     * a plain save does.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.votate)
                        .setCancelable(false)
                        .setTitle(R.string.action_votate)
                        .setIcon(R.drawable.logo)
                        .setNeutralButton(R.string.improvement, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sendFeedbackEmail();
                                dialog.cancel();
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }
                        })
                        .setPositiveButton(R.string.like, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Uri uri;
                                Intent goToMarket;
                                Intent shareIntent;
                                String packageName = getPackageName();
                                try
                                {
                                    // The store app link is tried first; if no activity can open
                                    // it, the catch block opens the store's web page for the same
                                    // package.
                                    uri = Uri.parse("market://details?id=" + packageName);
                                    goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(goToMarket);
                                }
                                catch (ActivityNotFoundException e)
                                {
                                    uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                                    shareIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(shareIntent);
                                }
                                dialog.cancel();
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }
                        });
                dialog = builder.create();
                break;

            default:
                dialog = null;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.eventedit, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the static Realm instance that onCreate opened, after the superclass teardown.
        realm.close();
        Log.d("LLL", "Lclose ");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        Intent intent;
        int id = item.getItemId();
        // Cancel reports RESULT_OK, the same code as save, and stores nothing on this path.
        if (id == R.id.action_cancel) {
            intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();

        } else if (id== R.id.action_save) {

            // The info fragment at position 0 writes its edits before the counter below is
            // updated.
            EventInfoFragment fragment = (EventInfoFragment) viewPager.getAdapter().a(viewPager, 0);
            fragment.save(); // Save edit

            // request iDentistPrefsFile
            SharedPreferences prefs = getSharedPreferences("iDentistPrefsFile", 0);
            // The counter starts at 0 when the key is missing; for example, five earlier saves
            // give 6 here, which shows the dialog. apply() writes the value in the background.
            int savedEvents = prefs.getInt("num_saved_events", 0) + 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("num_saved_events", savedEvents);
            editor.apply();

            // Only the exact value 6 shows the dialog, whose buttons finish the activity; every
            // other count finishes at once.
            if (savedEvents == 6) showDialog(1);   // ask for feedback on the 6th saved event
            else {
                intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

         } else if (id == android.R.id.home) {
            // This ID represents the 'Up' button
            this.onBackPressed();
            return true;
        }
        // The cancel and save branches also reach this call after finish(), and so does any other
        // menu item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves a fixed pair of pages: position 0 is the info fragment and position 1 is the
     * treatments fragment. Each call to a() creates a new fragment. Any other position gives null
     * from both a() and c().
     */
    public class TabsAdapter extends android.support.d.a.b {
        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment a(int position) {
            switch (position) {
                case 0:
                    return new EventInfoFragment();
                case 1:
                    return new EventTreatmentsFragment();
            }
            return null;
        }

        @Override
        public int b() {
            // Keep this count in step with the switch cases in a() and c(), or the tab loop in
            // onCreate will ask for a missing page.
            return 2;
        }   // show total 2 tabs

        @Override
        public CharSequence c(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.info);
                case 1:
                    return getString(R.string.treatments);
            }
            return null;
        }
    }

}
