/*
 * Hosts the reminder list: on first creation it places a ReminderFragment in the container, titles
 * the screen and makes the action bar's home button act as back.
 */
package com.GarlaZo.identist.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.GarlaZo.identist.R;

import app.dispatch.ScreenHost;

import app.ui.handlers.ReminderFragment;

public class ReminderListActivity extends ScreenHost {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.reminder_list_activity);
        // Only on a fresh start; after recreation the FragmentManager restores the existing
        // fragment, and replacing it again would discard that restored instance.
        if (bundle == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentManager fragmentManager = supportFragmentManager;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            FragmentTransaction fragmentTransaction = transaction;
            fragmentTransaction.replace(R.id.container, new ReminderFragment(), (String)null);
            fragmentTransaction.commit();
        }

        setTitle(getString(R.string.app_reminders));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like the back button rather than navigating to a fixed parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
