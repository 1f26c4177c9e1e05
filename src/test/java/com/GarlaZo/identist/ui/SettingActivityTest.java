package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.startup.AppInitializer;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.GarlaZo.identist.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;
import app.reminder.ReminderKind;
import app.sync.dto.ClinicSettingsRecord;

/**
 * Clinic settings changed on the settings screen and saved land in the account's settings node
 * and in the cached settings the other screens read; what was not edited stays. The notifications
 * switch cancels the appointment reminders' sync and schedules it again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void savesAChangedSetting() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.settings@clinic.test", "secret77");
        ClinicSettingsRecord start = SettingsLoader.loadClinicSettings(RuntimeEnvironment.getApplication());
        start.name = "Smile";
        start.phone = "555";
        SettingsLoader.saveSettings(RuntimeEnvironment.getApplication(), start);

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Smile", activity.binding.nameEdit.getText().toString());
        activity.binding.nameEdit.setText("Smile Clinic");
        activity.binding.visitTimeEdit.setText("45");
        activity.binding.chartSwitch.setChecked(true);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(activity.isFinishing());

        Map[] saved = new Map[1];
        DatabaseRefs.getUserRootReference().child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { saved[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("Smile Clinic", saved[0].get("name"));
        assertEquals("555", saved[0].get("phone"));
        assertEquals(45, ((Number) saved[0].get("visit_time")).intValue());
        assertEquals(1, ((Number) saved[0].get("chart_usa")).intValue());
        assertEquals("Smile Clinic", SettingsLoader.loadClinicSettings(activity).name);
    }

    @Test
    public void notificationsSwitchTurnsOffAndOnAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The host has no permission controller to take the switch's revoke-on-kill request; a
        // device's answers it after the work is cancelled.
        shadowOf(app).declareActionUnbindable("android.permission.PermissionControllerService");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.notifyswitch@clinic.test", "secret77");
        // What the manifest's startup provider does when the app starts (Robolectric runs no providers).
        WorkManagerImpl.setDelegate(null);
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(activity.binding.notificationsSwitch.isChecked());
        assertTrue(eventSyncScheduled(app));
        activity.binding.notificationsSwitch.performClick();
        assertFalse(activity.binding.notificationsSwitch.isChecked());
        assertFalse(eventSyncScheduled(app));
        activity.binding.notificationsSwitch.performClick();
        assertTrue(activity.binding.notificationsSwitch.isChecked());
        assertTrue(eventSyncScheduled(app));
    }

    private static boolean eventSyncScheduled(Application app) throws Exception {
        ShadowLooper.idleMainLooper();
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork(ReminderKind.SYNC_EVENT.tag).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) return true;
        }
        return false;
    }
}
