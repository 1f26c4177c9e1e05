package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.concurrent.TimeUnit;

import androidx.core.view.GravityCompat;

import com.GarlaZo.identist.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen of a signed-in user: four pages under the bottom navigation (calendar,
 * appointments, patients, price list), and the toolbar's button opens the drawer.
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
        assertEquals(14, activity.binding.navigationView.getMenu().size());
    }

    private static View navigationButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }
}
