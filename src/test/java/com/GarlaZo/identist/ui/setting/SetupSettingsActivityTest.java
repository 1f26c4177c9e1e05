/*
 * Walks the setup screens the way a user would: it picks hours in the dialog pickers, turns on
 * switches and pages with "next". The test then checks that finishing the setup saves the choices
 * to the user's settings node in Firebase. The first test saves with the save button and then
 * starts the main screen from the Intent that the setup started. The second shows that pressing
 * "next" on the last page also saves. The pickers show plain dialogs, so a depth-first search
 * through the dialog's view tree finds their list.
 */
package com.GarlaZo.identist.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * First-run setup: working hours from the hour pickers, birthday reminders, calendar copy,
 * notifications and the tooth numbering switch; "save" writes them to the clinic settings, which the
 * main screen then reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupSettingsActivityTest {
    /**
     * Searches the view tree depth-first and returns the first ListView it finds, or null if the
     * tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Opens the picker's dialog and clicks the row at position hour, passing the same value as the
     * id, so row 8 stands for 8 o'clock; the asserts on time_from and time_to rely on this.
     */
    private static void pick(View picker, int hour) {
        picker.performClick();
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(null, hour, hour);
    }

    @Test
    public void savesTheChosenSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front, so turning on notifications and the calendar copy
        // needs no permission prompt during the test.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.setup@clinic.test", "secret77");
        // Settings are stored under the signed-in user's uid, and the test reads them from there
        // later.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        SetupSettingsActivity activity = Robolectric.buildActivity(SetupSettingsActivity.class).setup().get();
        pick(activity.binding.timeFromPicker, 8);
        pick(activity.binding.timeToPicker, 17);
        activity.binding.nextButton.performClick();
        activity.binding.birthdaysSwitch.setChecked(true);
        activity.binding.nextButton.performClick();
        activity.binding.calendarSwitch.setChecked(true);
        activity.binding.nextButton.performClick();
        activity.binding.notificationsSwitch.setChecked(true);
        activity.binding.nextButton.performClick();
        activity.binding.chartSwitch.setChecked(true);
        assertEquals(4, activity.currentPage);
        // On the last page, save both finishes the setup and starts the main screen.
        activity.binding.saveButton.performClick();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainNavigationActivity.class.getName(), next.getComponent().getClassName());
        // The notifications switch must stay on after saving, since the permission is already
        // held.
        assertTrue(activity.binding.notificationsSwitch.isChecked());
        // The calendar choice is kept in the local shared preferences, not only in Firebase.
        assertTrue(app.getSharedPreferences("main_prefs", Context.MODE_PRIVATE).getBoolean("CALENDAR_USE_KEY", false));

        Map[] saved = new Map[1];
        FirebaseDatabase.getInstance().getReference(uid).child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { saved[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        // Firebase hands numbers back as Long, so the values are read through Number and compared
        // as longs.
        assertEquals(8L, ((Number) saved[0].get("time_from")).longValue());
        assertEquals(17L, ((Number) saved[0].get("time_to")).longValue());
        // The main screen reads the flags the setup wrote.
        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.settings.birthdaysUsed);
        assertTrue(main.settings.chartUsed);
    }

    /**
     * Here only the chart switch is turned on and no save button is pressed; "next" on page 4 must
     * save just as the save button does.
     */
    @Test
    public void nextOnTheLastSlideKeepsTheChosenSettings() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.next@clinic.test", "secret77");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        SetupSettingsActivity activity = Robolectric.buildActivity(SetupSettingsActivity.class).setup().get();
        pick(activity.binding.timeFromPicker, 9);
        pick(activity.binding.timeToPicker, 18);
        for (int page = 0; page < 4; page++) {
            activity.binding.nextButton.performClick();
        }
        activity.binding.chartSwitch.setChecked(true);
        assertEquals(4, activity.currentPage);
        activity.binding.nextButton.performClick();

        assertTrue(activity.isFinishing());
        Map[] saved = new Map[1];
        FirebaseDatabase.getInstance().getReference(uid).child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { saved[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(9L, ((Number) saved[0].get("time_from")).longValue());
        assertEquals(18L, ((Number) saved[0].get("time_to")).longValue());
        // A checked switch is stored as the number 1, not as a boolean.
        assertEquals(1L, ((Number) saved[0].get("chart_usa")).longValue());
    }
}
