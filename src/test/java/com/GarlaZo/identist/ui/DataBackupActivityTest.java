package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.model.Profile;
import io.realm.Realm;
import io.realm.mongodb.App;

/**
 * A manual backup of a paid user: the data are written as JSON files into a zip that is offered to
 * other apps, and the time of the backup is kept and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBackupActivityTest {
    @Test
    public void backupZipHoldsTheDataAndIsOffered() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.backup@clinic.test", "secret77");
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).child("date_subscription_string")
                .setValue(DateUtils.formatDate(LocalDate.now()));
        ShadowLooper.idleMainLooper();
        App realmApp = SettingsLoader.getApp();
        realmApp.getEmailPassword().registerUser("dr.backup@clinic.test", "secret77");
        SettingsLoader.logInRealm("dr.backup@clinic.test", "secret77", result -> { });
        ShadowLooper.idleMainLooper();
        try (Realm realm = SettingsLoader.openRealm()) {
            realm.executeTransaction(r -> {
                Profile profile = new Profile();
                profile.uuid = "backup-patient-1";
                r.copyToRealm(profile);
            });
        }

        DataBackupActivity activity = Robolectric.buildActivity(DataBackupActivity.class).setup().get();
        activity.binding.backupButton.performClick();
        ShadowLooper.idleMainLooper();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri zip = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(1, activity.backupFiles.size());
        File file = activity.backupFiles.get(0);
        assertEquals(file.getName(), zip.getLastPathSegment());
        String profiles = null;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(file))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().equals("Profile.json")) profiles = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(profiles, profiles.contains("\"backup-patient-1\""));
        assertTrue(activity.binding.backupButton.isEnabled());
        assertNotEquals(0L, SettingsLoader.getPreferences(activity).getLong("SELECTED_LAST_BACKUP_DATETIME", 0L));
        assertEquals(1, activity.binding.backupList.getAdapter().getCount());
    }
}
