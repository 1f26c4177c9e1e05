// The main screen after sign-in: toolbar, bottom navigation over four pages (calendar,
// appointments, patients, price list), an add button for the current page and the drawer.
package com.GarlaZo.identist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import com.GarlaZo.identist.R;
import com.google.firebase.database.DatabaseReference;

import java.util.concurrent.TimeUnit;

import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.SnapshotConsumer;
import app.databinding.ActivityMainNavigationBinding;
import app.dispatch.ScreenHost;
import app.sync.dto.ClinicSettingsRecord;
import app.ui.handlers.BadgeTextView;
import app.ui.handlers.IdHolder;
import app.ui.handlers.MainNavigationHandler;
import app.ui.handlers.MainPagerAdapter;
import app.ui.handlers.MenuItemClickHandler;
import app.ui.handlers.NavigationClickListener;

public final class MainNavigationActivity extends ScreenHost {
    public static final int DEFAULT_VALUE = 0;

    public ActivityMainNavigationBinding binding;
    public MainPagerAdapter pagerAdapter;
    public ClinicSettingsRecord settings;
    public ActivityResultLauncher<Intent> passwordLauncher;
    public BadgeTextView backupBadge;

    public static Intent newIntent(Context context) {
        return new Intent(context, MainNavigationActivity.class);
    }

    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainNavigationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        // kind 0 opens the drawer, kind 1 hands the click to the current page
        binding.toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0));
        binding.fab.setOnClickListener(new NavigationClickListener(this, 1));

        MainNavigationHandler handler = new MainNavigationHandler(this);
        passwordLauncher = registerForActivityResult(new PasswordCheckContract(), handler);
        binding.navigationView.setNavigationItemSelectedListener(handler);
        backupBadge = new BadgeTextView(this, binding.navigationView);

        pagerAdapter = new MainPagerAdapter(this, binding.viewPager, binding.bottomNavigationView);
        pagerAdapter.addPage(R.id.navigation_calendar, new IdHolder(0));
        pagerAdapter.addPage(R.id.navigation_appointments, new IdHolder(1));
        pagerAdapter.addPage(R.id.navigation_patients, new IdHolder(2));
        pagerAdapter.addPage(R.id.navigation_price_list, new IdHolder(3));
        binding.viewPager.setAdapter(pagerAdapter);

        // The clinic settings come to handler.onLoaded: currency, reminders, backup worker.
        DatabaseReference root = DatabaseRefs.getUserRootReference();
        root.child("settings").get().addOnSuccessListener(this, new SnapshotConsumer(handler, root, "settings")::accept);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The backup item shows "!" when no manual backup was made in the last week.
        long last = SettingsLoader.getPreferences(this).getLong("SELECTED_LAST_BACKUP_DATETIME", 0L);
        boolean stale = System.currentTimeMillis() - last > TimeUnit.DAYS.toMillis(7);
        backupBadge.setVisibility(stale ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_navigation, menu);
        menu.findItem(R.id.action_select).setOnMenuItemClickListener(new MenuItemClickHandler(this, 0));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Result of CheckPasswordActivity: true when it answered 102 with RESULT_PROPERTY_NAME true.
     */
    public static final class PasswordCheckContract extends ActivityResultContract<Intent, Boolean> {
        @Override
        public Intent createIntent(Context context, Intent input) {
            return input;
        }

        @Override
        public Boolean parseResult(int resultCode, Intent intent) {
            return resultCode == 102 && intent != null && intent.getBooleanExtra("RESULT_PROPERTY_NAME", false);
        }
    }
}
