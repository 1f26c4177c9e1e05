/*
 * Two tests of the settings screen. The first opens a patient card through PayingActivityTest's
 * helper and seeds the cached clinic settings with a name and a phone. It reaches the settings
 * screen from the main drawer, edits several fields and saves. It then reads the account's
 * settings node for the edited and untouched values and checks the cache. Last, it builds the
 * invoice and report HTML from the card to find the clinic name and the currency. The second test
 * sets up WorkManager as app start would and clicks the notifications switch twice, checking each
 * time whether the reminders' sync work is enqueued.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;
import app.format.Formatters;
import app.reminder.ReminderKind;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.ImageSync;
import app.ui.handlers.ClientFragment;

/**
 * Clinic settings changed on the settings screen (the main screen's drawer item) and saved land in
 * the account's settings node and in the cached settings the other screens read; what was not
 * edited stays, and the invoice shows the saved currency. The notifications switch cancels the
 * appointment reminders' sync and schedules it again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void savesAChangedSettingReachedFromTheDrawer() {
        // The card is kept so the invoice and report can be built from it after the settings
        // change.
        ClientFragment card = PayingActivityTest.openCard("dr.settings@clinic.test");
        ClinicSettingsRecord start = SettingsLoader.loadClinicSettings(RuntimeEnvironment.getApplication());
        start.name = "Smile";
        start.phone = "555";
        // The phone is saved here but never edited on the screen, so finding it in the saved node
        // shows that the screen keeps fields it did not change.
        SettingsLoader.saveSettings(RuntimeEnvironment.getApplication(), start);

        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // performIdentifierAction runs the drawer item's handler as a tap would; the intent it
        // starts is then used to build the settings screen.
        main.binding.navigationView.getMenu().performIdentifierAction(R.id.navigation_settings, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("Smile", activity.binding.nameEdit.getText().toString());
        activity.binding.nameEdit.setText("Smile Clinic");
        activity.binding.visitTimeEdit.setText("45");
        // The chart switch on is expected to be stored as chart_usa equal to 1.
        activity.binding.chartSwitch.setChecked(true);
        activity.binding.currencySwitch.setChecked(true);
        activity.binding.currencyEdit.setText("CHF");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // A finishing activity shows that the save went through without stopping on the entered
        // values.
        assertTrue(activity.isFinishing());

        // The one-element array carries the node's value out of the listener; the looper is
        // drained below so the callback has run.
        Map[] saved = new Map[1];
        DatabaseRefs.getUserRootReference().child("settings").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { saved[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("Smile Clinic", saved[0].get("name"));
        assertEquals("555", saved[0].get("phone"));
        // Read through Number because the database client returns whole numbers as Long.
        assertEquals(45, ((Number) saved[0].get("visit_time")).intValue());
        assertEquals(1, ((Number) saved[0].get("chart_usa")).intValue());
        // The cached settings, read here through the settings activity as context, carry the new
        // name too, not only the database.
        assertEquals("Smile Clinic", SettingsLoader.loadClinicSettings(activity).name);

        // The invoice names the clinic as saved; the patient record gives its amounts in the saved currency.
        ImageSync type = new ImageSync();
        type.uuid = "tt1";
        type.name = "Fillings";
        DatabaseRefs.getChildReference("treatment_types").child(type.uuid).updateChildren(type.toWire().toMap());
        // The invoice action opens a dialog whose positive button is pressed below; the HTML it
        // produces is read from PdfAnyListActivity's static pendingHtml.
        card.onOptionsItemSelected(new RoboMenuItem(R.id.action_pdf_invoice));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PdfAnyListActivity.pendingHtml.contains("Smile Clinic<br>"));
        card.onOptionsItemSelected(new RoboMenuItem(R.id.action_pdf_report));
        ShadowLooper.idleMainLooper();
        // The amount 120 formatted with the saved currency code "CHF" by the app's own formatter
        // must appear in the report.
        assertTrue(PdfAnyListActivity.pendingHtml.contains(Formatters.formatAmount(120, "CHF")));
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
        // With the delegate cleared first, initializeComponent creates a new WorkManager instead
        // of returning an instance left by an earlier test.
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The switch starts on with the sync already enqueued, so opening the screen with
        // notifications on is enough to schedule it.
        assertTrue(activity.binding.notificationsSwitch.isChecked());
        assertTrue(eventSyncScheduled(app));
        // Each click flips the switch: off cancels the sync's unique work, and on enqueues it
        // again.
        activity.binding.notificationsSwitch.performClick();
        assertFalse(activity.binding.notificationsSwitch.isChecked());
        assertFalse(eventSyncScheduled(app));
        activity.binding.notificationsSwitch.performClick();
        assertTrue(activity.binding.notificationsSwitch.isChecked());
        assertTrue(eventSyncScheduled(app));
    }

    /**
     * The main looper is drained first so work posted by a click has run. Returns true if any
     * entry of the unique work is ENQUEUED, and false when there is none or every entry is in
     * another state, such as cancelled.
     */
    private static boolean eventSyncScheduled(Application app) throws Exception {
        ShadowLooper.idleMainLooper();
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork(ReminderKind.SYNC_EVENT.tag).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) return true;
        }
        return false;
    }
}
