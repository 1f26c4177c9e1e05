/*
 * Robolectric test of the background screen reached from the main screen's drawer. It picks
 * background 3, checks the stored "fon" number and that the statistics list paints the matching
 * colour. It then opens the screen twice more to choose Dark and then Light, counting
 * BackgroundActivity creations through lifecycle callbacks to confirm each choice recreates the
 * screen exactly once. It also checks the MODE_NIGHT preference and AppCompat's default night mode
 * each time. The default night mode is saved first and restored in finally, and AppCompat's static
 * list of live screens is cleared through reflection beforehand.
 */
package com.GarlaZo.identist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collection;

import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;

/**
 * The drawer's background screen: a background button keeps its number under "fon" (the statistics
 * list shows it), and the dark mode choice is kept under MODE_NIGHT (read at start) and applied with
 * one recreation of the screen, Dark and then Light again.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {
    @Test
    public void backgroundAndDarkModeChoicesAreSaved() throws Exception {
        // The screens of earlier tests in this JVM stay in AppCompat's list of live screens, which a
        // night mode change recreates; an app's process holds only its own.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // The private static field is read by reflection because AppCompat has no public way to
        // clear it.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // The current default night mode is saved so the finally block can restore it for tests
        // that run later in the same JVM.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        try {
            FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.background@clinic.test", "secret77");
            ActivityController<MainNavigationActivity> main = Robolectric.buildActivity(MainNavigationActivity.class).setup();
            ShadowLooper.idleMainLooper();
            main.get().binding.navigationView.getMenu().performIdentifierAction(R.id.navigation_change_background, 0);
            Intent intent = shadowOf(main.get()).getNextStartedActivity();
            // The main screen is paused and stopped so the background screen is the only one
            // running.
            main.pause().stop();
            ActivityController<BackgroundActivity> screen = Robolectric.buildActivity(BackgroundActivity.class, intent).setup();
            screen.get().findViewById(R.id.button3).performClick();
            // getInt falls back to 1 when "fon" is unset, so reading 3 proves the button stored
            // its own number.
            assertEquals(3, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("fon", 1));
            assertTrue(screen.get().isFinishing());
            screen.pause().stop().destroy();
            // The statistics list shows the chosen background.
            ActivityController<StatisticListActivity> list = Robolectric.buildActivity(StatisticListActivity.class).setup();
            TypedArray backgrounds = list.get().getResources().obtainTypedArray(R.array.backgrounds);
            // Background numbers start at 1 and the array index at 0: fon 3 maps to the colour at
            // index 2.
            assertEquals(backgrounds.getColor(2, 0), ((ColorDrawable) list.get().backLayout.getBackground()).getColor());
            backgrounds.recycle();
            list.pause().stop().destroy();

            // A one-element array lets the anonymous callback increment a counter the test then
            // reads.
            int[] created = {0};
            Application app = RuntimeEnvironment.getApplication();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                // Only BackgroundActivity creations are counted, so other screens built during the
                // test do not affect the count.
                @Override public void onActivityCreated(Activity a, Bundle state) { if (a instanceof BackgroundActivity) created[0]++; }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
                @Override public void onActivityDestroyed(Activity a) { }
            });
            int[] modes = {AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO};
            int[] radios = {R.id.radioDarkModeYes, R.id.radioDarkModeNo};
            for (int i = 0; i < 2; i++) {
                // The counter is reset before each build, so each pass counts only its own
                // creations; the callback stays registered until the test ends.
                created[0] = 0;
                screen = Robolectric.buildActivity(BackgroundActivity.class, intent).setup();
                BackgroundActivity activity = screen.get();
                activity.findViewById(radios[i]).performClick();
                ShadowLooper.idleMainLooper();
                assertEquals(modes[i], SettingsLoader.getPreferences(activity).getInt("MODE_NIGHT", 0));
                assertEquals(modes[i], AppCompatDelegate.getDefaultNightMode());
                // The screen stays open after a mode choice instead of finishing as it does after
                // a background choice.
                assertFalse(activity.isFinishing());
                // The screen as opened, and once more in the chosen mode.
                assertEquals(2, created[0]);
                screen.pause().stop().destroy();
            }
            // The next start applies the kept choice (MyApplication.onCreate).
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            DatabaseRefs.applyNightModePreference(app);
            // Light (MODE_NIGHT_NO) was chosen last, so that is the mode read back from
            // MODE_NIGHT.
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        } finally {
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
    }
}
