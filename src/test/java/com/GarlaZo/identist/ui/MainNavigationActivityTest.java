package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import androidx.core.view.GravityCompat;
import androidx.startup.AppInitializer;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.GarlaZo.identist.R;
import app.callbacks2.DatabaseRefs;
import app.format.Formatters;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen of a signed-in user: four pages under the bottom navigation (calendar,
 * appointments, patients, price list), and the toolbar's button opens the drawer. The clinic
 * settings, once loaded, set the currency and schedule the sync and backup workers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationActivityTest {
    @Test
    public void showsFourTabsAndOpensTheDrawer() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.main@clinic.test", "secret77");
        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(4, activity.binding.bottomNavigationView.getMenu().size());
        assertEquals(4, activity.pagerAdapter.getItemCount());
        int[] tabs = {R.id.navigation_calendar, R.id.navigation_appointments, R.id.navigation_patients, R.id.navigation_price_list};
        for (int page = tabs.length - 1; page >= 0; page--) {
            activity.binding.bottomNavigationView.setSelectedItemId(tabs[page]);
            ShadowLooper.idleMainLooper();
            assertEquals(page, activity.binding.viewPager.getCurrentItem());
        }

        assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        navigationButton(activity.binding.toolbar).performClick();
        // The drawer slides in frame by frame; Robolectric draws no frames, so each frame's scroll
        // step is run here.
        for (int frame = 0; frame < 60; frame++) {
            activity.binding.drawerLayout.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(15, activity.binding.navigationView.getMenu().size());
    }

    @Test
    public void loadedSettingsSetTheCurrencyAndScheduleTheWorkers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.mainsettings@clinic.test", "secret77");
        Map<String, Object> settings = new HashMap<>();
        settings.put("currency", "CHF");
        settings.put("birthdays_use", 1);
        DatabaseRefs.getUserRootReference().child("settings").setValue(settings);
        ShadowLooper.idleMainLooper();
        // What the manifest's startup provider does when the app starts (Robolectric runs no providers);
        // an instance left from an earlier test in this JVM is dropped first.
        WorkManagerImpl.setDelegate(null);
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);

        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("CHF", activity.settings.currency);
        assertEquals("CHF", Formatters.currency);
        WorkManager work = WorkManager.getInstance(app);
        for (String name : new String[]{"IDENTIST_SYNC_EVENT", "IDENTIST_SYNC_PROFILE_BIRTHDAY", "IDENTIST_BACKUP_DB"}) {
            assertEquals(name, 1, work.getWorkInfosForUniqueWork(name).get().size());
        }
    }

    private static View navigationButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }
}
