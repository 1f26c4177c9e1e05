package com.GarlaZo.identist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;

/**
 * The drawer's background screen: a background button keeps its number under "fon" (the statistics
 * list shows it), and the dark mode choice is kept under MODE_NIGHT (read at start) and applied.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {
    @Test
    public void backgroundAndDarkModeChoicesAreSaved() {
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        try {
            BackgroundActivity activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
            activity.findViewById(R.id.button3).performClick();
            assertEquals(3, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("fon", 1));
            assertTrue(activity.isFinishing());
            // The statistics list shows the chosen background.
            StatisticListActivity list = Robolectric.buildActivity(StatisticListActivity.class).setup().get();
            TypedArray backgrounds = list.getResources().obtainTypedArray(R.array.backgrounds);
            assertEquals(backgrounds.getColor(2, 0), ((ColorDrawable) list.backLayout.getBackground()).getColor());
            backgrounds.recycle();

            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
            activity.findViewById(R.id.radioDarkModeYes).performClick();
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, SettingsLoader.getPreferences(activity).getInt("MODE_NIGHT", 0));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertTrue(activity.isFinishing());
            // The next start applies the kept choice (MyApplication.onCreate).
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            DatabaseRefs.applyNightModePreference(RuntimeEnvironment.getApplication());
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            AppCompatDelegate.setDefaultNightMode(nightMode);
        }
    }
}
